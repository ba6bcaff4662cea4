// Stand-in for the MPAndroidChart line data set: the points of one line and its colour (the label is not drawn).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> values;
    private int color = Color.BLACK;

    public LineDataSet(List<Entry> values, String label) {
        // A null list stays null here; MPAndroidChart substitutes an empty list.
        this.values = values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
