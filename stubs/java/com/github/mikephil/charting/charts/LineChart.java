// Stand-in for the MPAndroidChart line chart: keeps its data and x axis and draws each data set as a plain polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final YAxis axisLeft = new YAxis();
    private final XAxis xAxis = new XAxis();
    private LineData data;

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * Ignored here, unlike MPAndroidChart, which shows the marker over a highlighted point.
     */
    public void setMarker(IMarker marker) {
    }

    /** Points scaled into the view (x from 0 to the last index, y from the lowest value or the axis minimum to the highest), x labels below. */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the lines and x labels, without the axes, grid or legend that MPAndroidChart
        // draws.
        if (getData() == null) {
            return;
        }
        float maxX = 1, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
                minY = Math.min(minY, set.getEntryForIndex(i).getY());
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
        }
        if (axisLeft.getAxisMinimum() < minY) {
            minY = axisLeft.getAxisMinimum();
        }
        float rangeY = maxY > minY ? maxY - minY : 1;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(24);
        float w = getWidth() - 40, h = getHeight() - 40;
        for (ILineDataSet set : getData().getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = 20 + e.getX() / maxX * w, y = 20 + h - (e.getY() - minY) / rangeY * h;
                if (i > 0) {
                    Entry p = set.getEntryForIndex(i - 1);
                    canvas.drawLine(20 + p.getX() / maxX * w, 20 + h - (p.getY() - minY) / rangeY * h, x, y, paint);
                }
                if (xAxis.getValueFormatter() != null) {
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX()), x, getHeight() - 4, paint);
                }
            }
        }
    }
}
