/*
 * Draws a scrolling line chart of decibel samples on a black background, placing each point by its
 * age against the wall clock at draw time. addSample clamps each reading to 20–120 dB and appends
 * it to the parallel values and timestamps lists. It then trims entries that are older than the
 * window or beyond 600, and requests a redraw. onDraw paints the grid, the filled curve, the dB
 * labels and the time axis in that order, so the curve covers the grid and the labels sit on top.
 * Both lists must stay the same length, because every removal takes index 0 from both.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时分贝变化曲线图
 * 使用系统时间戳精确控制滚动速度，不受系统卡顿影响
 */
public class DecibelChartView extends View {

    public Paint linePaint;
    public Paint gridPaint;
    public Paint titlePaint;
    public Paint labelPaint;
    public Paint fillPaint;
    /**
     * Sample values in dB, matched by index with timestamps, oldest first. Both lists are public,
     * so any outside change must keep their lengths equal.
     */
    public List<Float> values = new ArrayList<>();
    /**
     * Wall-clock milliseconds of each sample, in the order added; trimOldData relies on index 0
     * being the oldest.
     */
    public List<Long> timestamps = new ArrayList<>();

    /**
     * Window width in seconds, also the age limit for trimming and a divisor in the grid, curve
     * and axis math; setDurationSeconds keeps it within 5–60.
     */
    public int durationSeconds = 10;
    /**
     * Set when a sample arrives while the lists are empty; clear resets it to 0.
     */
    public long startTimeMillis = 0;

    public DecibelChartView(Context context) {
        super(context);
        initPaints();
    }

    public DecibelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DecibelChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Each constructor calls this, so the draw methods can assume all five paint fields are
     * non-null.
     */
    public final void initPaints() {
        // 曲线画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.CYAN);
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.STROKE);

        // 网格画笔
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Paint.Style.STROKE);

        // 标题画笔
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(20);
        titlePaint.setTextAlign(Paint.Align.LEFT);

        // 标签画笔
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#cccccc"));
        labelPaint.setTextSize(22);
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        // 填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 50 of 255 keeps the area under the curve translucent, so grid lines still show
        // through it.
        fillPaint.setColor(Color.argb(50, 0, 255, 255));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 黑色背景
        canvas.drawColor(Color.BLACK);

        // 绘制分贝刻度网格线
        drawGrid(canvas);

        // 绘制曲线
        drawCurve(canvas);

        // 绘制左侧分贝标签
        drawDbLabels(canvas);

        // 绘制底部时间轴
        drawTimeAxis(canvas);
    }

    /**
     * 绘制分贝刻度网格线 - 每20分贝一条
     */
    public final void drawGrid(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int maxDb = 120;
        int minDb = 20;

        // 水平网格线（分贝刻度）- 每20分贝一条
        for (int db = minDb; db <= maxDb; db += 20) {
            float y = valueToY(db);
            // Lines at 20, 40, …, 120 dB start at x = 60, leaving a left margin for the labels
            // from drawDbLabels, and stop 10 px short of the right edge.
            canvas.drawLine(60, y, width - 10, y, gridPaint);
        }

        // 垂直网格线（时间轴）
        int step = getTimeStepSeconds();
        for (int i = 0; i <= durationSeconds; i += step) {
            // Example: width 1070, duration 10 and step 2 give vertical lines at x = 60, 260, …,
            // 1060.
            float x = 60 + (width - 70) * ((float) i / durationSeconds);
            canvas.drawLine(x, 0, x, height, gridPaint);
        }
    }

    /**
     * 绘制曲线和填充
     */
    public final void drawCurve(Canvas canvas) {
        if (values.isEmpty()) return;

        int width = getWidth();
        int height = getHeight();

        float graphWidth = width - 70;

        Path path = new Path();
        Path fillPath = new Path();

        // 当前系统时间
        long now = System.currentTimeMillis();

        // 只绘制在显示时间窗口内的点
        long timeWindow = durationSeconds * 1000L;

        // 收集需要绘制的数据点
        List<Integer> visibleIndices = new ArrayList<>();
        // Filters by age here because trimming only happens when a new sample arrives, so a point
        // can age past the window between samples.
        for (int i = 0; i < timestamps.size(); i++) {
            long age = now - timestamps.get(i);
            if (age <= timeWindow) {
                visibleIndices.add(i);
            }
        }

        // Every stored sample can be older than the window when no sample has arrived recently;
        // nothing is drawn then.
        if (visibleIndices.isEmpty()) return;

        // 绘制曲线
        for (int j = 0; j < visibleIndices.size(); j++) {
            int i = visibleIndices.get(j);
            float value = values.get(i);

            // 计算该点的年龄（毫秒）
            long age = now - timestamps.get(i);

            // 根据年龄计算X坐标（新的点在右边）
            float progress = 1.0f - (float) age / 1000f / (float) durationSeconds;
            float x = 60 + graphWidth * progress;
            float y = valueToY(value);

            // The first visible point starts both paths, and the fill path first rises from the
            // view bottom so the filled shape covers the area under the curve.
            if (j == 0) {
                path.moveTo(x, y);
                fillPath.moveTo(x, height);
                fillPath.lineTo(x, y);
            } else {
                path.lineTo(x, y);
                fillPath.lineTo(x, y);
            }
        }

        // 闭合填充区域
        if (!visibleIndices.isEmpty()) {
            // Drops from the last visible point to the bottom; close() then joins back to the
            // bottom corner under the first point.
            int lastIdx = visibleIndices.get(visibleIndices.size() - 1);
            long lastAge = now - timestamps.get(lastIdx);
            float lastProgress = 1.0f - (float) lastAge / 1000f / (float) durationSeconds;
            float lastX = 60 + graphWidth * lastProgress;
            fillPath.lineTo(lastX, height);
            fillPath.close();
        }

        // 绘制填充区域
        canvas.drawPath(fillPath, fillPaint);

        // 绘制曲线
        canvas.drawPath(path, linePaint);
    }

    /**
     * 绘制左侧分贝标签 - 每20分贝一个
     */
    public final void drawDbLabels(Canvas canvas) {
        int maxDb = 120;
        int minDb = 20;

        for (int db = minDb; db <= maxDb; db += 20) {
            float y = valueToY(db);
            if (db < maxDb) {
                // Labels are right-aligned at x = 55, just left of where grid lines begin. Most
                // move 6 px down to center on their line; 120 dB maps to y = 0 and moves 20 px
                // down to stay inside the view.
                canvas.drawText(String.valueOf(db), 55, y + 6, labelPaint);
            } else {
                canvas.drawText(String.valueOf(db), 55, y + 20, labelPaint);
            }
        }
    }

    /**
     * 绘制底部时间轴
     */
    public final void drawTimeAxis(Canvas canvas) {
        int width = getWidth();
        float graphWidth = width - 70;

        int step = getTimeStepSeconds();
        Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(Color.parseColor("#cccccc"));
        timePaint.setTextSize(18);
        timePaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i <= durationSeconds; i += step) {
            // Labels use the same fractions as the vertical grid lines and sit 8 px above the
            // bottom, inside the 30-px strip that valueToY leaves below 20 dB.
            float x = 56 + graphWidth * ((float) i / durationSeconds);
            canvas.drawText(i + "s", x, getHeight() - 8, timePaint);
        }

        // 右上角显示时长
        Paint durationLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        durationLabelPaint.setColor(Color.parseColor("#666666"));
        durationLabelPaint.setTextSize(16);
        durationLabelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("时长: " + durationSeconds + "秒", width - 10, 25, durationLabelPaint);
    }

    private int getTimeStepSeconds() {
        // Keeps the number of ticks small. When the duration is not a multiple of the step, the
        // last tick falls short of the right edge.
        if (durationSeconds <= 10) return 2;
        if (durationSeconds <= 30) return 5;
        // Examples: 60 s gives ticks 0, 10, …, 60, seven in all; 25 s gives 5-s ticks from 0 to
        // 25.
        return 10;
    }

    /**
     * Example: a height of 430 gives graphHeight 400, so 70 dB maps to 400 − 0.5·400 = 200.
     */
    public final float valueToY(float value) {
        float minVal = 20;
        float maxVal = 120;
        float graphHeight = getHeight() - 30;
        // Maps 20 dB to graphHeight, 30 px above the bottom and clear of the time labels, and 120
        // dB to y = 0.
        return graphHeight - (value - minVal) / (maxVal - minVal) * graphHeight;
    }

    /**
     * 添加数据点 - 记录当前系统时间戳
     */
    public void addSample(float db) {
        long now = System.currentTimeMillis();
        if (timestamps.isEmpty()) {
            startTimeMillis = now;
        }

        // 限制分贝范围
        float clampedDb = Math.max(20, Math.min(120, db));

        values.add(clampedDb);
        timestamps.add(now);

        // 清理旧数据
        trimOldData(now);
        // invalidate() is a UI-thread call in Android, so addSample has to run there too.
        invalidate();
    }

    /**
     * 清理过期数据
     */
    public final void trimOldData(long now) {
        long maxAge = durationSeconds * 1000L;

        // 移除时间窗口外的数据
        while (!timestamps.isEmpty() && (now - timestamps.get(0)) > maxAge) {
            values.remove(0);
            timestamps.remove(0);
        }

        // 限制最大数据点数量
        while (values.size() > 600) {
            values.remove(0);
            timestamps.remove(0);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        values.clear();
        timestamps.clear();
        startTimeMillis = 0;
        invalidate();
    }

    public int getDataPointSize() {
        return values.size();
    }

    /**
     * 获取当前时间窗口内的数据点数量
     */
    public int getVisibleDataPointSize() {
        // Counts by age at call time with the same rule as drawCurve, so the result can be below
        // getDataPointSize when samples aged out without a new sample to trigger trimming.
        if (timestamps.isEmpty()) return 0;
        long now = System.currentTimeMillis();
        long timeWindow = durationSeconds * 1000L;
        int count = 0;
        for (Long timestamp : timestamps) {
            long age = now - timestamp;
            if (age <= timeWindow) {
                count++;
            }
        }
        return count;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int seconds) {
        // Clamped to 5–60, the range getMinDurationSeconds and getMaxDurationSeconds report; for
        // example, 90 becomes 60. Trimming at once drops samples older than a shortened window.
        this.durationSeconds = Math.max(5, Math.min(60, seconds));
        trimOldData(System.currentTimeMillis());
        invalidate();
    }

    public int getMinDurationSeconds() {
        return 5;
    }

    public int getMaxDurationSeconds() {
        return 60;
    }
}
