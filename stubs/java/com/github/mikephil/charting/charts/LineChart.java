// Stand-in for the MPAndroidChart line chart: keeps its data (no chart is rendered, so no point is selected for a marker).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LineData data;
    private final YAxis axisLeft = new YAxis();

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setMarker(IMarker marker) {
    }
}
