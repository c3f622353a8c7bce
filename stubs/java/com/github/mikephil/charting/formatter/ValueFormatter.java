/* Replacement for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve: a small line
 * chart that draws its data sets with axes, legend, values and a tap/drag highlight with the marker; no zoom or
 * pan. */
package com.github.mikephil.charting.formatter;

/** Turns a value into the text drawn above its point. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
