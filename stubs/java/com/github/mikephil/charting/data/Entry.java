// Stand-in for the MPAndroidChart data point type.
package com.github.mikephil.charting.data;

public class Entry {
}
