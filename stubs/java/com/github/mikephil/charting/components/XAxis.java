// Stand-in for the MPAndroidChart x axis: holds the label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {
    private ValueFormatter valueFormatter;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Gives null when unset, unlike MPAndroidChart's default formatter.
     */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
