/* Replacement for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve: a small line
 * chart that draws its data sets with axes, legend, values and a tap/drag highlight with the marker; no zoom or
 * pan. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** An axis: its label colour and, when set, its fixed ends; unset ends follow the data. */
public abstract class AxisBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private Float axisMinimum;
    private Float axisMaximum;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /** The fixed minimum, or dataMinimum when none was set. */
    public float getAxisMinimum(float dataMinimum) {
        return axisMinimum != null ? axisMinimum : dataMinimum;
    }

    /** The fixed maximum, or dataMaximum when none was set. */
    public float getAxisMaximum(float dataMaximum) {
        return axisMaximum != null ? axisMaximum : dataMaximum;
    }
}
