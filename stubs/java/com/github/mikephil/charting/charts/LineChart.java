/* Replacement for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve: a small line
 * chart that draws its data sets with axes, legend, values and a tap/drag highlight with the marker; no zoom or
 * pan. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    /** Values are written beside the points only while the chart holds fewer entries than this. */
    private static final int MAX_VISIBLE_VALUE_COUNT = 100;
    /**
     * Labels and grid lines fall at six even fractions of the range, so they can land on uneven
     * values; MPAndroidChart rounds its interval to a tidy step.
     */
    private static final int LABEL_COUNT = 6;

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat axisFormat = new DecimalFormat("0.##");
    private final float density;

    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    /**
     * Kept but never read, as are dragEnabled, scaleEnabled and pinchZoom: this chart neither pans
     * nor zooms, whatever these settings say, unlike MPAndroidChart.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean highlightPerDragEnabled = true;
    private boolean drawGridBackground;
    private IMarker marker;
    private boolean drawMarkers = true;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private Entry highlightedEntry;
    private int highlightedDataSet = -1;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        axisLeft.setTextColor(Color.BLACK);
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
        this.dragDecelerationFrictionCoef = coefficient;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        highlightedEntry = null;
        highlightedDataSet = -1;
        invalidate();
    }

    public void clear() {
        data = null;
        highlightedEntry = null;
        highlightedDataSet = -1;
        invalidate();
    }

    /** Grows the lines in from the left (x) and up from the bottom (y) over the given milliseconds. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // ValueAnimator's default interpolator eases in and out, while MPAndroidChart's animateXY
        // with durations only runs linearly.
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisX);
        animatorX.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisY);
        animatorY.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        phaseX = 0f;
        phaseY = 0f;
        animatorX.start();
        animatorY.start();
    }

    /** The chart as it is drawn now, on its background; null while the view has no size. */
    public Bitmap getChartBitmap() {
        // Returns null for a view with no size, where MPAndroidChart calls createBitmap
        // regardless, which throws on a zero width or height.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || (action == MotionEvent.ACTION_MOVE && highlightPerDragEnabled)) {
            highlightNearest(event.getX(), event.getY());
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        RectF content = contentRect();
        float[] range = range();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawAxes(canvas, content, range);
        for (ILineDataSet dataSet : data.getDataSets()) {
            drawDataSet(canvas, content, range, dataSet);
        }
        drawValues(canvas, content, range);
        drawHighlight(canvas, content, range);
        drawLegend(canvas);
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (ILineDataSet dataSet : data.getDataSets()) {
            if (!dataSet.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** xMin, xMax, yMin, yMax of the drawn area: the axes' fixed ends, else the data's. */
    private float[] range() {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (ILineDataSet dataSet : data.getDataSets()) {
            for (Entry entry : dataSet.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        float[] range = {xAxis.getAxisMinimum(xMin), xAxis.getAxisMaximum(xMax),
                axisLeft.getAxisMinimum(yMin), axisLeft.getAxisMaximum(yMax)};
        for (int i = 0; i < 4; i += 2) {
            if (range[i + 1] <= range[i]) {
                range[i + 1] = range[i] + 1f;
            }
        }
        return range;
    }

    private RectF contentRect() {
        float labelHeight = dp(10f) * 1.5f;
        float legendHeight = dp(legend.getTextSize()) * 1.8f;
        // Fixed 40dp gutters for each enabled y axis; MPAndroidChart sizes its offsets from the
        // measured label widths.
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? dp(40f) : dp(8f));
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? dp(40f) : dp(12f));
        float top = getPaddingTop() + dp(12f);
        float bottom = getHeight() - getPaddingBottom() - dp(6f);
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= labelHeight;
            } else {
                top += labelHeight;
            }
        }
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight;
        } else {
            bottom -= legendHeight;
        }
        return new RectF(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private float toPixelX(RectF content, float[] range, float x) {
        return content.left + (x - range[0]) / (range[1] - range[0]) * content.width();
    }

    private float toPixelY(RectF content, float[] range, float y) {
        return content.bottom - (y * phaseY - range[2]) / (range[3] - range[2]) * content.height();
    }

    private void drawAxes(Canvas canvas, RectF content, float[] range) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setPathEffect(null);
        paint.setTextSize(dp(10f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LABEL_COUNT; i++) {
            float fraction = i / (float) (LABEL_COUNT - 1);
            float xValue = range[0] + fraction * (range[1] - range[0]);
            float yValue = range[2] + fraction * (range[3] - range[2]);
            float px = content.left + fraction * content.width();
            float py = content.bottom - fraction * content.height();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(80, 80, 80));
            paint.setStrokeWidth(dp(0.5f));
            if (xAxis.isEnabled()) {
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (axisLeft.isEnabled()) {
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            if (xAxis.isEnabled()) {
                paint.setColor(xAxis.getTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                float textY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? content.bottom + dp(4f) - metrics.ascent : content.top - dp(4f) - metrics.descent;
                canvas.drawText(axisFormat.format(xValue), px, textY, paint);
            }
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisFormat.format(yValue), content.left - dp(4f), py - (metrics.ascent + metrics.descent) / 2, paint);
            }
            // The right axis repeats the left axis's values; MPAndroidChart scales each y axis
            // from the data sets bound to it.
            if (axisRight.isEnabled()) {
                paint.setColor(axisRight.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisFormat.format(yValue), content.right + dp(4f), py - (metrics.ascent + metrics.descent) / 2, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            float axisY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
    }

    /** The entries shown at the current animation phase: the first phaseX part of each set. */
    private int visibleCount(ILineDataSet dataSet) {
        int size = dataSet.getEntries().size();
        return Math.min(size, (int) Math.ceil(size * phaseX));
    }

    private void drawDataSet(Canvas canvas, RectF content, float[] range, ILineDataSet dataSet) {
        List<Entry> entries = dataSet.getEntries();
        int count = visibleCount(dataSet);
        canvas.save();
        canvas.clipRect(content.left - dp(6f), content.top - dp(6f), content.right + dp(6f), content.bottom + dp(6f));
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float px = toPixelX(content, range, entries.get(i).getX());
            float py = toPixelY(content, range, entries.get(i).getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(dataSet.getLineWidth()));
        paint.setColor(dataSet.getColor());
        canvas.drawPath(path, paint);
        if (dataSet.isDrawCirclesEnabled()) {
            float radius = dp(dataSet.getCircleRadius());
            for (int i = 0; i < count; i++) {
                float px = toPixelX(content, range, entries.get(i).getX());
                float py = toPixelY(content, range, entries.get(i).getY());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dataSet.getCircleColor());
                canvas.drawCircle(px, py, radius, paint);
                if (dataSet.isDrawCircleHoleEnabled() && radius > dp(1.5f)) {
                    paint.setColor(dataSet.getColor());
                    canvas.drawCircle(px, py, radius / 2f, paint);
                }
            }
        }
        canvas.restore();
    }

    private void drawValues(Canvas canvas, RectF content, float[] range) {
        int total = 0;
        for (ILineDataSet dataSet : data.getDataSets()) {
            total += dataSet.getEntries().size();
        }
        if (total >= MAX_VISIBLE_VALUE_COUNT) {
            return;
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet dataSet : data.getDataSets()) {
            List<Entry> entries = dataSet.getEntries();
            float lift = dp(dataSet.getCircleRadius()) + dp(3f);
            for (int i = 0; i < visibleCount(dataSet); i++) {
                Entry entry = entries.get(i);
                String text = dataSet.getValueFormatter() != null
                        ? dataSet.getValueFormatter().getFormattedValue(entry.getY()) : axisFormat.format(entry.getY());
                canvas.drawText(text, toPixelX(content, range, entry.getX()),
                        toPixelY(content, range, entry.getY()) - lift, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawHighlight(Canvas canvas, RectF content, float[] range) {
        if (highlightedEntry == null || highlightedDataSet < 0 || highlightedDataSet >= data.getDataSets().size()) {
            return;
        }
        ILineDataSet dataSet = data.getDataSets().get(highlightedDataSet);
        float px = toPixelX(content, range, highlightedEntry.getX());
        float py = toPixelY(content, range, highlightedEntry.getY());
        paint.setStyle(Paint.Style.STROKE);
        // 1dp, twice MPAndroidChart's default 0.5dp highlight line width.
        paint.setStrokeWidth(dp(0.5f) * 2);
        paint.setColor(dataSet.getHighLightColor());
        paint.setPathEffect(dataSet.getDashPathEffectHighlight());
        canvas.drawLine(px, content.top, px, content.bottom, paint);
        canvas.drawLine(content.left, py, content.right, py, paint);
        paint.setPathEffect(null);
        if (marker != null && drawMarkers) {
            marker.draw(canvas, px, py);
        }
    }

    private void drawLegend(Canvas canvas) {
        List<ILineDataSet> dataSets = data.getDataSets();
        float textSize = dp(legend.getTextSize());
        float formSize = dp(8f);
        float gap = dp(6f);
        paint.setTextSize(textSize);
        paint.setPathEffect(null);
        float width = 0;
        for (ILineDataSet dataSet : dataSets) {
            width += formSize + gap / 2 + paint.measureText(String.valueOf(dataSet.getLabel())) + gap * 2;
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - width) / 2f;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - width;
                break;
            default:
                x = getPaddingLeft() + dp(5f);
                break;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() + dp(4f) - metrics.ascent
                : getHeight() - getPaddingBottom() - dp(4f) - metrics.descent;
        float centerY = baseline + (metrics.ascent + metrics.descent) / 2;
        for (ILineDataSet dataSet : dataSets) {
            paint.setColor(dataSet.getColor());
            switch (legend.getForm()) {
                case LINE:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(3f));
                    canvas.drawLine(x, centerY, x + formSize, centerY, paint);
                    break;
                case CIRCLE:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + formSize / 2, centerY, formSize / 2, paint);
                    break;
                default:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, centerY - formSize / 2, x + formSize, centerY + formSize / 2, paint);
                    break;
            }
            x += formSize + gap / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            String label = String.valueOf(dataSet.getLabel());
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + gap * 2;
        }
    }

    /** Highlights the drawn entry nearest to the touch and tells the marker about it. */
    private void highlightNearest(float touchX, float touchY) {
        RectF content = contentRect();
        float[] range = range();
        Entry nearest = null;
        int nearestSet = -1;
        double nearestDistance = Double.MAX_VALUE;
        List<ILineDataSet> dataSets = data.getDataSets();
        for (int s = 0; s < dataSets.size(); s++) {
            // Nearest by straight pixel distance over all entries, with no maximum distance, and a
            // repeat tap on the highlighted point keeps it; MPAndroidChart picks by x first, drops
            // touches beyond its highlight distance and unhighlights on a second tap of the same
            // point.
            for (Entry entry : dataSets.get(s).getEntries()) {
                double distance = Math.hypot(toPixelX(content, range, entry.getX()) - touchX,
                        toPixelY(content, range, entry.getY()) - touchY);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = entry;
                    nearestSet = s;
                }
            }
        }
        highlightedEntry = nearest;
        highlightedDataSet = nearestSet;
        // The marker is refreshed only here, on touch, whereas MPAndroidChart refreshes it before
        // each draw.
        if (nearest != null && marker != null) {
            marker.refreshContent(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
        }
        invalidate();
    }

    private float dp(float value) {
        return value * density;
    }
}
