/* Replacement for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve: a small line
 * chart that draws its data sets with axes, legend, values and a tap/drag highlight with the marker; no zoom or
 * pan. */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }
}
