/*
 * Draws a 270° dial for a decibel reading from 20 to 120 dB, with a gradient progress arc, ticks,
 * labels, a needle, a hub and the numeric value. setDecibelValue clamps the reading and, if no
 * animation is running, records the start value and time and starts one. onDraw paints every layer
 * from currentValue and then calls updateAnimation, which eases currentValue toward targetValue
 * over 300 ms and invalidates again, so each frame asks for the next until the animation ends.
 * onSizeChanged sizes arcBounds, which the track, progress arc, ticks, labels and needle share,
 * while the centers come from the view size.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 极简风格分贝仪表盘
 */
public class DecibelGaugeView extends View {

    // 仪表参数
    public float minDecibel = 20f;
    /**
     * Clamped reading the dial moves toward; setDecibelValue overwrites it even in the middle of
     * an animation.
     */
    public float targetValue = 20f;
    /**
     * Value every layer draws; updateAnimation moves it from animStartValue toward targetValue.
     */
    public float currentValue = 20f;
    /**
     * Wall-clock start of the current animation; the 300 ms duration is measured from here.
     */
    public long animStartMillis = 0;
    public float animStartValue = 20f;
    /**
     * True while an animation runs. It makes onDraw call updateAnimation and keeps setDecibelValue
     * from restarting the clock.
     */
    public boolean animating = false;

    // 画笔
    public Paint backgroundPaint;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint tickPaint;
    public Paint majorTickPaint;
    public Paint scaleLabelPaint;
    public Paint valueTextPaint;
    public Paint unitPaint;
    public Paint needlePaint;
    public Paint pivotPaint;
    public Paint shadowPaint;

    // 尺寸
    public RectF arcBounds;

    public DecibelGaugeView(Context context) { super(context); initPaints(); }
    public DecibelGaugeView(Context context, AttributeSet attrs) { super(context, attrs); initPaints(); }
    public DecibelGaugeView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); initPaints(); }

    public final void initPaints() {
        // 启用硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 背景（深蓝黑色）
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#1a1a2e"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 轨道（深灰色）
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track and progress arc share a 30-px width and round caps, so the progress stroke
        // lies exactly over the track.
        trackPaint.setStrokeWidth(30);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#2d2d44"));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度（渐变色）
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(30);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 刻度
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.parseColor("#666666"));
        tickPaint.setStrokeWidth(2);

        majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTickPaint.setColor(Color.WHITE);
        majorTickPaint.setStrokeWidth(4);

        // 标签
        scaleLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scaleLabelPaint.setColor(Color.parseColor("#cccccc"));
        scaleLabelPaint.setTextSize(28);
        scaleLabelPaint.setTextAlign(Paint.Align.CENTER);

        // 数值（大号粗体）
        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(Color.WHITE);
        valueTextPaint.setTextSize(60);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setFakeBoldText(true);

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(Color.parseColor("#888888"));
        unitPaint.setTextSize(30);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        // 指针
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(Color.parseColor("#ff4757"));
        needlePaint.setStrokeWidth(6);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        pivotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pivotPaint.setColor(Color.parseColor("#ff4757"));
        pivotPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.argb(50, 0, 0, 0));
        shadowPaint.setStyle(Paint.Style.FILL);

        // Stays an empty rectangle until onSizeChanged sets it, so any draw before layout uses
        // zero-size arcs.
        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each layer paints over the earlier ones, so the needle covers the ticks and labels and
        // the hub covers the needle's base.
        drawBackground(canvas);
        drawTrack(canvas);
        drawProgressArc(canvas);
        drawTicks(canvas);
        drawScaleLabels(canvas);
        drawNeedle(canvas);
        drawHub(canvas);
        drawValueText(canvas);

        // Runs after the frame is drawn, so each frame shows the value computed on the previous
        // one; the invalidate() inside it requests the next frame.
        if (animating) updateAnimation();
    }

    public final void drawBackground(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, so on a non-square view the corners outside the
        // circle are left unpainted.
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        // 径向渐变背景
        RadialGradient gradient = new RadialGradient(cx, cy, radius,
                Color.parseColor("#1a1a2e"),
                Color.parseColor("#0f0f1e"),
                Shader.TileMode.CLAMP);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setShader(gradient);
        canvas.drawCircle(cx, cy, radius, bgPaint);
    }

    public final void drawTrack(Canvas canvas) {
        // 起始角度 135°（顺时针转动，从左下到右下）
        canvas.drawArc(arcBounds, 135, 270, false, trackPaint);
    }

    public final void drawProgressArc(Canvas canvas) {
        // 创建渐变色（绿->黄->橙->红）
        int[] colors = {
            Color.parseColor("#2ed573"),
            Color.parseColor("#ffa502"),
            Color.parseColor("#ff4757"),
            Color.parseColor("#8b0000")
        };
        float[] positions = {0f, 0.4f, 0.75f, 1f};

        // The same mapping as valueToAngle without the start angle; for example, 70 dB gives
        // (50/100)·270 = 135° of sweep, and 20 dB gives 0, which skips the arc.
        float sweep = ((currentValue - 20) / 100f) * 270f;

        if (sweep > 0) {
            // The gradient runs diagonally across the arc's bounding box from top-left to
            // bottom-right, so colors follow screen position rather than angle; a new shader is
            // built on each draw.
            LinearGradient gradient = new LinearGradient(
                    arcBounds.left, arcBounds.top, arcBounds.right, arcBounds.bottom,
                    colors, positions, Shader.TileMode.CLAMP);
            progressPaint.setShader(gradient);
            canvas.drawArc(arcBounds, 135, sweep, false, progressPaint);
        }
    }

    public final void drawTicks(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The center comes from the view size and the radius from arcBounds. They line up because
        // arcBounds is inset equally on every side, so its center is the view center.
        float radius = arcBounds.width() / 2f;

        // 主要刻度（每10分贝）
        for (float db = 20f; db <= 120f; db += 10f) {
            // Major ticks fill the band 10 to 35 px inside the arc radius at eleven angles, from
            // 20 to 120 dB.
            float angle = valueToAngle(db);
            float rad = (float) Math.toRadians(angle);

            float startRadius = radius - 10f;
            float endRadius = radius - 35f;
            float x1 = cx + (float) (startRadius * Math.cos(rad));
            float y1 = cy + (float) (startRadius * Math.sin(rad));
            float x2 = cx + (float) (endRadius * Math.cos(rad));
            float y2 = cy + (float) (endRadius * Math.sin(rad));

            canvas.drawLine(x1, y1, x2, y2, majorTickPaint);
        }

        // 次要刻度（每2分贝）
        for (float db = 20f; db <= 120f; db += 2f) {
            // Steps of 2 from 20 are exact in float, so the int cast is exact. Multiples of 10 are
            // skipped because they already have a major tick; minor ticks span 10 to 25 px inside.
            if ((int)db % 10 != 0) {  // 跳过主刻度
                float angle = valueToAngle(db);
                float rad = (float) Math.toRadians(angle);

                float startRadius = radius - 10f;
                float endRadius = radius - 25f;
                float x1 = cx + (float) (startRadius * Math.cos(rad));
                float y1 = cy + (float) (startRadius * Math.sin(rad));
                float x2 = cx + (float) (endRadius * Math.cos(rad));
                float y2 = cy + (float) (endRadius * Math.sin(rad));

                canvas.drawLine(x1, y1, x2, y2, tickPaint);
            }
        }
    }

    public final void drawScaleLabels(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Labels sit 60 px inside the arc radius, just inside the 35-px reach of the major ticks.
        float radius = arcBounds.width() / 2f - 60f;

        for (float db = 20f; db <= 120f; db += 10f) {
            float angle = valueToAngle(db);
            float rad = (float) Math.toRadians(angle);

            float labelRadius = radius;
            float x = cx + (float) (labelRadius * Math.cos(rad));
            float y = cy + (float) (labelRadius * Math.sin(rad));

            // Angles here run from 135° to 405°. Between 180° and 360°, the upper half in canvas
            // coordinates, the text lifts 5 px; otherwise it drops 8 px, so 30 dB (162°) and 120
            // dB (405°) both drop.
            float textY = angle > 180 && angle < 360 ? y - 5f : y + 8f;
            canvas.drawText(String.valueOf((int)db), x, textY, scaleLabelPaint);
        }
    }

    public final void drawNeedle(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The needle stops 50 px inside the arc radius, just beyond the labels at 60 px.
        float length = arcBounds.width() / 2f - 50f;

        float angle = valueToAngle(currentValue);
        float rad = (float) Math.toRadians(angle);

        float tipX = cx + (float) (length * Math.cos(rad));
        float tipY = cy + (float) (length * Math.sin(rad));

        // 阴影
        Paint shadowLine = new Paint(needlePaint);
        shadowLine.setColor(Color.argb(80, 0, 0, 0));
        shadowLine.setStrokeWidth(8);
        canvas.drawLine(cx + 3, cy + 3, tipX + 3, tipY + 3, shadowLine);

        // 指针
        canvas.drawLine(cx, cy, tipX, tipY, needlePaint);

        // 反向短指针
        float tailLength = 30f;
        // The 30-px tail points the opposite way by subtracting the same direction vector from the
        // center.
        float tailX = cx - (float) (tailLength * Math.cos(rad));
        float tailY = cy - (float) (tailLength * Math.sin(rad));
        canvas.drawLine(cx, cy, tailX, tailY, needlePaint);
    }

    public final void drawHub(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // 外圈
        Paint hubOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
        hubOuter.setColor(Color.parseColor("#2d2d44"));
        hubOuter.setStyle(Paint.Style.FILL);
        // Three concentric circles with radii 25, 18 and 8 are drawn largest first so each smaller
        // one stays visible; drawn after the needle, they cover its pivot.
        canvas.drawCircle(cx, cy, 25, hubOuter);

        // 中圈
        Paint hubMiddle = new Paint(Paint.ANTI_ALIAS_FLAG);
        hubMiddle.setColor(Color.parseColor("#ff4757"));
        hubMiddle.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 18, hubMiddle);

        // 中心点
        Paint hubCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        hubCenter.setColor(Color.WHITE);
        hubCenter.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 8, hubCenter);
    }

    public final void drawValueText(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // 数值
        String valueText = String.format("%.1f", currentValue);
        canvas.drawText(valueText, cx, cy + 90, valueTextPaint);

        // 单位
        canvas.drawText("dB", cx, cy + 125, unitPaint);

        // 范围提示
        Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setColor(Color.parseColor("#666666"));
        rangePaint.setTextSize(20);
        rangePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("20.0 - 120.0 dB", cx, cy + 150, rangePaint);
    }

    public final float valueToAngle(float value) {
        float sweep = 270f;
        float startAngle = 135f;
        // Canvas angles run clockwise from 3 o'clock. So 20 dB gives 135° (lower left), 120 dB
        // gives 405° (lower right, the same as 45°).
        return startAngle + ((value - 20) / 100f) * sweep;
    }

    // 缓动函数：三次缓出
    public final float easeOutCubic(float t) {
        // Fast at first, slow near the end.
        return 1 - (float) Math.pow(1 - t, 3);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by 18% of the shorter side.
        float padding = Math.min(w, h) * 0.18f;
        arcBounds.set(padding, padding, w - padding, h - padding);
    }

    public void setDecibelValue(float decibel) {
        // Example: 150 becomes 120 and 0 becomes 20.
        targetValue = Math.max(20, Math.min(120, decibel));
        // While an animation runs only the target changes. The start value and start time stay, so
        // the animation still ends 300 ms after it began and then snaps to the latest target.
        if (!animating) {
            animStartValue = currentValue;
            animStartMillis = System.currentTimeMillis();
            animating = true;
            invalidate();
        }
    }

    public final void updateAnimation() {
        long now = System.currentTimeMillis();
        long elapsed = now - animStartMillis;
        long duration = 300L;

        // After 300 ms the value snaps to the target and animating clears, but invalidate below
        // still requests one more frame to show the final value.
        if (elapsed >= duration) {
            currentValue = targetValue;
            animating = false;
        } else {
            // Example: 150 ms elapsed gives progress 0.5 and eased 0.875, so going from 40 to 80
            // dB the value is 40 + 40·0.875 = 75.
            float progress = (float) elapsed / (float) duration;
            float eased = easeOutCubic(progress);
            currentValue = animStartValue + (targetValue - animStartValue) * eased;
        }
        invalidate();
    }

    public float getDecibelValue() { return currentValue; }
}
