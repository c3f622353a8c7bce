/* Replacement for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve: a small line
 * chart that draws its data sets with axes, legend, values and a tap/drag highlight with the marker; no zoom or
 * pan. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** Drawn at the highlighted point after refreshContent has told it the entry. */
public interface IMarker {
    MPPointF getOffset();

    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
