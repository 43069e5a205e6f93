// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: only
// what the growth charts call, written from those callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A named series of points that the chart joins with lines in one colour. */
public interface ILineDataSet {
    String getLabel();

    List<Entry> getEntries();

    int getColor();

    boolean isDrawValuesEnabled();
}
