// Stand-in for the MPAndroidChart index formatter: label i for axis value i, "" outside the labels.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<String>(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int i = Math.round(value);
        // Values that are not whole are rounded here; MPAndroidChart returns "" for them.
        return i >= 0 && i < values.size() ? values.get(i) : "";
    }
}
