// Stand-in for the MPAndroidChart marker view: a layout inflated into itself, refreshed with the selected point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout implements IMarker {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Empty in this stub, unlike MPAndroidChart, which measures and lays out the view here.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
