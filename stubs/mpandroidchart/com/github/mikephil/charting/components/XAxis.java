// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: only
// what the growth charts call, written from those callers.
package com.github.mikephil.charting.components;

/** The horizontal axis: its labels sit below the plot, turned by the rotation angle. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    float labelRotationAngle;

    /** Only BOTTOM is known, where the chart always puts the labels. */
    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
