// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: only
// what the growth charts call, written from those callers.
package com.github.mikephil.charting.components;

/** A vertical axis. The stand-in draws none: the value range always comes from the data. */
public class YAxis extends AxisBase {

    public void setAxisMaximum(float max) {
    }
}
