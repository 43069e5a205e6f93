// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: only
// what the growth charts call, written from those callers.
package com.github.mikephil.charting.components;

/** The chart's description text; the stand-in has none to draw. */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
