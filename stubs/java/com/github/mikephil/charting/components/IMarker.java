// Stand-in for the MPAndroidChart marker interface: the view shown over a selected point.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Declares only refreshContent, unlike MPAndroidChart's IMarker, which also declares draw and
 * offset methods.
 */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);
}
