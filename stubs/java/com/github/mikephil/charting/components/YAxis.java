// Stand-in for the MPAndroidChart y axis: the axis is not drawn here, so the range set on it is not kept.
package com.github.mikephil.charting.components;

public class YAxis {
    public void setAxisMinimum(float min) {
    }
}
