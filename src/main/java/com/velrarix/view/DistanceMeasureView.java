/*
 * Draws an aiming overlay: a fixed red crosshair at the center, a cyan pitch line whose height
 * follows the tilt angle, an optional dashed green line through the center, and a colored prompt
 * near the top chosen by measureState. Callers push the pitch through setPitchAngle, the step
 * through setMeasureState and the line toggle through setShowHorizontalLine, and each setter
 * triggers a redraw. onSizeChanged caches the view size, and every position is derived from it.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测距动画View - 极简准星海拔瞄准风格
 */
public class DistanceMeasureView extends View {

    // 绘制相关
    public Paint crosshairPaint;      // 准星画笔
    public Paint horizontalLinePaint;    // 水平线画笔
    public Paint pitchPaint;            // 俯仰指示画笔
    public Paint textPaint;              // 文字画笔

    // View尺寸
    public float viewWidth;
    /**
     * Both stay 0 until the first layout, which puts the center, and so the crosshair, at (0, 0).
     */
    public float viewHeight;

    // 俯仰参数
    public float pitchAngle = 0f;     // 当前俯仰角

    // 测量状态
    public int measureState = 0;  // 0=未测量, 1=已记录底部, 2=已完成

    // 显示控制
    public boolean showHorizontalLine = false;

    /**
     * The one- and two-argument constructors delegate to the three-argument one, so initPaints
     * runs once per instance.
     */
    public DistanceMeasureView(Context context) { this(context, null); }

    public DistanceMeasureView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public DistanceMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        // 准星画笔
        crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crosshairPaint.setColor(Color.RED);
        crosshairPaint.setStrokeWidth(3f);
        crosshairPaint.setStyle(Paint.Style.STROKE);

        // 水平线画笔
        horizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalLinePaint.setColor(Color.GREEN);
        horizontalLinePaint.setStrokeWidth(2f);
        // Called after setColor, which sets full opacity, so this alpha of 180 of 255 is what
        // takes effect.
        horizontalLinePaint.setAlpha(180);
        horizontalLinePaint.setStyle(Paint.Style.STROKE);

        // 俯仰指示画笔
        pitchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pitchPaint.setColor(Color.CYAN);
        pitchPaint.setStrokeWidth(2f);
        pitchPaint.setAlpha(200);

        // 文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(40f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Paints copied from textPaint in drawHorizontalLine and drawStatusText inherit this 5-px
        // black shadow.
        textPaint.setShadowLayer(5f, 0, 0, Color.BLACK);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;

        // 绘制准星（屏幕正中）
        drawCrosshair(canvas, centerX, centerY);

        // 绘制俯仰指示
        drawPitchIndicator(canvas, centerX, centerY);

        // 绘制水平线
        if (showHorizontalLine) {
            drawHorizontalLine(canvas, centerX, centerY);
        }

        // 绘制文字提示
        drawStatusText(canvas, centerX, centerY);
    }

    /**
     * 绘制准星
     */
    public final void drawCrosshair(Canvas canvas, float centerX, float centerY) {
        // 水平线
        canvas.drawLine(centerX - 50, centerY, centerX + 50, centerY, crosshairPaint);
        // 垂直线
        canvas.drawLine(centerX, centerY - 50, centerX, centerY + 50, crosshairPaint);

        // 中心圆点
        Paint dotPaint = new Paint(crosshairPaint);
        dotPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, 4f, dotPaint);
    }

    /**
     * 绘制俯仰指示器
     */
    public final void drawPitchIndicator(Canvas canvas, float centerX, float centerY) {
        float maxPitch = viewHeight / 2f - 50f;
        // A pitch of ±60° reaches maxPitch, and larger angles stay at the edge. Positive pitch
        // moves the line up.
        float pitchY = centerY - Math.max(-maxPitch, Math.min(maxPitch, pitchAngle / 60f * maxPitch));

        // 只有当俯仰角度较大时才显示
        if (Math.abs(pitchAngle) > 2) {
            // 俯仰线
            float lineWidth = 80f;
            // The line is 160 px wide and centered, with 16-px marks at its ends; the angle text
            // starts 10 px to the right of it.
            canvas.drawLine(centerX - lineWidth, pitchY, centerX + lineWidth, pitchY, pitchPaint);

            // 刻度标记
            float markLength = 8f;
            canvas.drawLine(centerX - lineWidth, pitchY - markLength, centerX - lineWidth, pitchY + markLength, pitchPaint);
            canvas.drawLine(centerX + lineWidth, pitchY - markLength, centerX + lineWidth, pitchY + markLength, pitchPaint);

            // 角度数值
            Paint anglePaint = new Paint(pitchPaint);
            anglePaint.setTextSize(28f);
            anglePaint.setTextAlign(Paint.Align.LEFT);
            // One decimal, so 12.34 shows as 12.3°; its baseline sits at the lower end of the
            // marks.
            String angleText = String.format("%.1f°", pitchAngle);
            canvas.drawText(angleText, centerX + lineWidth + 10, pitchY + markLength, anglePaint);
        }
    }

    /**
     * 绘制水平线
     */
    public final void drawHorizontalLine(Canvas canvas, float centerX, float centerY) {
        Path linePath = new Path();
        // Spans the full width at centerY, so it marks the screen center whatever the pitch.
        linePath.moveTo(0, centerY);
        linePath.lineTo(viewWidth, centerY);

        // 绿色虚线
        Paint linePaint = new Paint(horizontalLinePaint);
        // Dashes are 20 px on and 10 px off. The effect goes on a copy, so horizontalLinePaint
        // stays solid.
        PathEffect dashEffect = new DashPathEffect(new float[]{20f, 10f}, 0);
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(linePath, linePaint);

        // 标签
        Paint labelPaint = new Paint(textPaint);
        // The label keeps textPaint's shadow but overrides size, color and alignment. It sits
        // right-aligned 20 px from the right edge and 10 px above the line.
        labelPaint.setTextSize(28f);
        labelPaint.setColor(Color.GREEN);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("水平线", viewWidth - 20, centerY - 10, labelPaint);
    }

    /**
     * 绘制状态文字
     */
    public final void drawStatusText(Canvas canvas, float centerX, float centerY) {
        String text = "";
        int color = Color.WHITE;

        // Any state other than 0, 1 or 2 leaves the text empty and the color white, so nothing
        // visible is drawn.
        switch (measureState) {
            case 0:
                text = "对准目标底部";
                color = Color.YELLOW;
                break;
            case 1:
                text = "对准目标顶部";
                color = Color.CYAN;
                break;
            case 2:
                text = "✓ 测量完成";
                color = Color.GREEN;
                break;
        }

        Paint statusPaint = new Paint(textPaint);
        statusPaint.setColor(color);
        statusPaint.setTextSize(45f);
        // Drawn at a fixed baseline 120 px from the top and centered horizontally by the CENTER
        // alignment inherited from textPaint.
        canvas.drawText(text, centerX, 120f, statusPaint);
    }

    /**
     * 设置测量状态
     */
    public void setMeasureState(int state) {
        // No range check here; drawStatusText decides what an unknown value shows.
        this.measureState = state;
        invalidate();
    }

    /**
     * 设置俯仰角
     */
    public void setPitchAngle(float angle) {
        this.pitchAngle = angle;
        invalidate();
    }

    /**
     * 显示/隐藏水平线
     */
    public void setShowHorizontalLine(boolean show) {
        this.showHorizontalLine = show;
        invalidate();
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Restores the values the fields start with, then redraws.
        this.pitchAngle = 0f;
        this.showHorizontalLine = false;
        this.measureState = 0;
        invalidate();
    }
}
