// Stand-in for the MPAndroidChart y axis: keeps the minimum set on it, which the chart's scale starts at where it is lower.
package com.github.mikephil.charting.components;

public class YAxis {
    private float axisMinimum = Float.NaN;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
