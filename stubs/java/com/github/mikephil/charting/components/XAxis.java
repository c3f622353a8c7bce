/* Replacement for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve: a small line
 * chart that draws its data sets with axes, legend, values and a tap/drag highlight with the marker; no zoom or
 * pan. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
