// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: only
// what the growth charts call, written from those callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** What the axes share: whether they are drawn, and how their labels are chosen and written. */
public class AxisBase {
    boolean enabled = true;
    float granularity = 1f;
    int labelCount = 6;
    boolean forceLabels;
    ValueFormatter formatter = new ValueFormatter();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels spread evenly; else at most count, whole granules apart. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** The axis values between min and max that get a label. */
    public float[] labelValues(float min, float max) {
        int count = Math.max(labelCount, 1);
        float step = count == 1 ? 0 : (max - min) / (count - 1);
        if (!forceLabels) {
            step = Math.max(granularity, (float) Math.ceil((max - min) / count / granularity) * granularity);
            count = (int) Math.floor((max - min) / step) + 1;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + step * i;
        }
        return values;
    }
}
