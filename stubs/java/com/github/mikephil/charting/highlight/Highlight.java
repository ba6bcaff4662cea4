// Stand-in for the MPAndroidChart highlight type.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
