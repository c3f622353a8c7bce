/*
 * Draws the label for a highlighted chart point. The charting library passes the selected entry to
 * refreshContent, which stores it. It then calls draw with the highlight's screen position, and
 * draw prints the entry's x and y to two decimals in yellow 50-unit text. getOffset returns the
 * same offset object on every call.
 */
package chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class ChartMarker
        implements IMarker
{
    public Entry entry;
    public MPPointF offset = new MPPointF();
    public Paint textPaint;
    public Paint boxPaint;

    public ChartMarker(){
        textPaint = new Paint();
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(50);

        boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boxPaint.setStrokeWidth(80);
        boxPaint.setStrokeCap(Paint.Cap.SQUARE);
        boxPaint.setStrokeJoin(Paint.Join.BEVEL);
        boxPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas, float x, float y){
        Path path = new Path();
        float lineY = y - 50.0f;
        path.moveTo(x - 80.0f, lineY);
        path.lineTo(x + 80.0f, lineY);
        // draw needs refreshContent to have run first, because it reads entry. The text starts 85
        // px left of the point and 30 px above it, so a highlight at (400, 300) prints from (315,
        // 270).
        canvas.drawText(String.format("%.2f, %.2f", this.entry.getX(), this.entry.getY()), x - 85.0f, y - 30.0f, this.textPaint);
    }

    @Override
    public MPPointF getOffset(){
        return this.offset;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY){
        return null;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight){
        this.entry = entry;
    }
}
