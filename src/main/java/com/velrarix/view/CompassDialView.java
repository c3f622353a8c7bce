/*
 * Draws a compass dial whose needle turns by the angle given to setDegree. onSizeChanged must run
 * before a useful draw: it puts the centre at the view's midpoint, takes the radius from the
 * shorter side and sets a radial gradient on the background paint. onDraw then paints from back to
 * front: the gradient disc and border, two inner rings, ticks with direction and degree labels,
 * the blurred needle shadow, the needle, and the centre cap. The paints are built once in init and
 * shared by all draw methods, and drawTicks changes the label paint's colour and size on every
 * direction it draws.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 罗盘仪表盘
 */
public class CompassDialView extends View {

    // 配色方案
    public static final int COLOR_BG = Color.parseColor("#1a1a2e");  // 背景
    public static final int COLOR_BORDER = Color.parseColor("#16213e");  // 边框
    public static final int COLOR_INNER_RING = Color.parseColor("#0f3460");  // 内环
    public static final int COLOR_SOFT_RED = Color.parseColor("#e94560");  // 主刻度 / 北方标签
    public static final int COLOR_CYAN = Color.parseColor("#53d8fb");  // 次刻度
    public static final int COLOR_DARK_GRAY = Color.parseColor("#6c757d");  // 普通刻度
    public static final int COLOR_TEXT_MAIN = Color.parseColor("#ffffff");  // 方向标签
    public static final int COLOR_TEXT_SUB = Color.parseColor("#f0f0f0");  // 度数文字
    public static final int COLOR_NEEDLE_RED = Color.parseColor("#e94560");  // 罗盘针红色
    public static final int COLOR_NEEDLE_SHADOW = Color.parseColor("#80000000");  // 指针阴影
    public static final int COLOR_CENTER = Color.parseColor("#53d8fb");  // 中心

    // 方向标签
    public static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    /**
     * Entry k is the bearing of label k, so k equals bearing / 45; drawTicks finds a label by
     * dividing the angle by 45 rather than by reading this array.
     */
    public static final int[] DIRECTION_DEGREES = {0, 45, 90, 135, 180, 225, 270, 315};

    // 画笔
    public Paint bgPaint;           // 背景
    public Paint borderPaint;        // 边框
    public Paint innerRingPaint;     // 内环
    public Paint majorTickPaint;     // 主刻度
    public Paint minorTickPaint;     // 次刻度
    public Paint tickPaint;          // 普通刻度
    public Paint labelPaint;         // 标签
    public Paint degreeTextPaint;    // 度数文字
    public Paint needlePaint;        // 指针
    public Paint needleShadowPaint;   // 指针阴影
    public Paint centerPaint;        // 中心

    // 当前角度
    public float degree = 0;

    // 尺寸
    public float centerX, centerY;
    public float radius;

    public CompassDialView(Context context) {
        this(context, null);
    }

    public CompassDialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassDialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so init runs on every construction
        // path and the paints exist before any onDraw.
        init();
    }

    /**
     * 初始化画笔
     */
    public final void init() {
        // 背景
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Once onSizeChanged sets a shader on this paint, the gradient supplies the fill in place
        // of this colour.
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(COLOR_BG);

        // 边框
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(COLOR_BORDER);
        // The stroke is centred on the circle it draws, so 3px of this border lies outside the
        // dial radius.
        borderPaint.setStrokeWidth(6f);

        // 内环
        innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setColor(COLOR_INNER_RING);
        innerRingPaint.setStrokeWidth(2f);

        // 主刻度
        majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTickPaint.setColor(COLOR_SOFT_RED);
        majorTickPaint.setStrokeWidth(4f);
        // Round caps add half the stroke width past each end, so a major tick looks 4px longer
        // than its two radii imply.
        majorTickPaint.setStrokeCap(Paint.Cap.ROUND);

        // 次刻度
        minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTickPaint.setColor(COLOR_CYAN);
        minorTickPaint.setStrokeWidth(2f);
        minorTickPaint.setStrokeCap(Paint.Cap.ROUND);

        // 普通刻度
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(COLOR_DARK_GRAY);
        tickPaint.setStrokeWidth(1f);

        // 方向标签
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(COLOR_TEXT_MAIN);
        // drawTicks sets colour and size again for each label, so these values hold only until the
        // first draw.
        labelPaint.setTextSize(40f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);

        // 度数文字
        degreeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        degreeTextPaint.setColor(COLOR_TEXT_SUB);
        degreeTextPaint.setTextSize(24f);
        degreeTextPaint.setTextAlign(Paint.Align.CENTER);

        // 指针 (红色)
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(COLOR_NEEDLE_RED);
        needlePaint.setStyle(Paint.Style.FILL);

        // 指针阴影
        needleShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needleShadowPaint.setColor(COLOR_NEEDLE_SHADOW);
        needleShadowPaint.setStyle(Paint.Style.FILL);
        needleShadowPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

        // 中心
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(COLOR_CENTER);
        centerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景和边框
        canvas.drawCircle(centerX, centerY, radius, bgPaint);
        // The same circle is drawn twice: first the gradient fill, then the border stroke over its
        // edge.
        canvas.drawCircle(centerX, centerY, radius, borderPaint);

        // 绘制内环
        canvas.drawCircle(centerX, centerY, radius * 0.85f, innerRingPaint);
        // With a radius of 152 the rings fall at 129.2 and 91.2.
        canvas.drawCircle(centerX, centerY, radius * 0.6f, innerRingPaint);

        // 绘制刻度
        drawTicks(canvas);

        // 绘制指针阴影
        drawNeedleShadow(canvas);

        // 绘制指针
        drawNeedle(canvas);

        // 绘制中心
        canvas.drawCircle(centerX, centerY, 10f, centerPaint);
        canvas.drawCircle(centerX, centerY, 6f, needlePaint);
    }

    /**
     * 在指定角度和半径处绘制度数值
     */
    public final void drawDegreeText(Canvas canvas, int degreeValue, double angleRad, float degreeRadius) {
        // Polar to screen coordinates: an angleRad of 0 puts the point degreeRadius to the right
        // of the centre, and getTextOffset turns that point into the vertical middle of the text.
        float degX = (float) (centerX + degreeRadius * Math.cos(angleRad));
        float degY = (float) (centerY + degreeRadius * Math.sin(angleRad));
        String degStr = String.valueOf(degreeValue);
        canvas.drawText(degStr, degX, degY + getTextOffset(degreeTextPaint), degreeTextPaint);
    }

    /**
     * 绘制刻度和标签
     */
    public final void drawTicks(Canvas canvas) {
        // There are 72 passes at 5° steps: 8 direction ticks, 16 more at multiples of 15, and 48
        // plain ticks.
        for (int i = 0; i < 360; i += 5) {
            // Every multiple of 45 is also a multiple of 15, so isDirection must be tested first.
            boolean isDirection = i % 45 == 0;
            boolean isMain = i % 15 == 0;
            
            float innerRadius, outerRadius;
            Paint tickP;
            
            if (isDirection) {
                innerRadius = radius - 35f;
                outerRadius = radius - 12f;
                tickP = majorTickPaint;
            } else if (isMain) {
                innerRadius = radius - 25f;
                outerRadius = radius - 12f;
                tickP = minorTickPaint;
            } else {
                innerRadius = radius - 18f;
                outerRadius = radius - 12f;
                tickP = tickPaint;
            }

            // Subtracting 90 puts 0° at the top; canvas angles start at +x and turn clockwise
            // because y grows downward.
            double angleRad = Math.toRadians(i - 90);
            
            float startX = (float) (centerX + innerRadius * Math.cos(angleRad));
            float startY = (float) (centerY + innerRadius * Math.sin(angleRad));
            float endX = (float) (centerX + outerRadius * Math.cos(angleRad));
            float endY = (float) (centerY + outerRadius * Math.sin(angleRad));
            canvas.drawLine(startX, startY, endX, endY, tickP);

            if (isDirection) {
                // Here i is a multiple of 45 below 360, so dirIndex runs from 0 to 7 and stays
                // inside DIRECTIONS.
                int dirIndex = i / 45;
                String label = DIRECTIONS[dirIndex];
                
                // Labels sit 20px outside the dial edge, within the 48px padding that
                // onSizeChanged leaves.
                float textRadius = radius + 20f;
                float labelX = (float) (centerX + textRadius * Math.cos(angleRad));
                float labelY = (float) (centerY + textRadius * Math.sin(angleRad));
                
                // Both branches set colour and size because labelPaint is shared; without the else
                // branch every label after north would stay red and large.
                if (i == 0) {
                    labelPaint.setColor(COLOR_SOFT_RED);
                    labelPaint.setTextSize(48f);
                } else {
                    labelPaint.setColor(COLOR_TEXT_MAIN);
                    labelPaint.setTextSize(40f);
                }
                
                canvas.drawText(label, labelX, labelY + getTextOffset(labelPaint), labelPaint);
                
                // 绘制度数值
                drawDegreeText(canvas, i, angleRad, radius - 65f);
            }
        }
    }

    /**
     * 绘制指针
     */
    public final void drawNeedle(Canvas canvas) {
        canvas.save();
        // A positive angle turns clockwise on screen, so 90 turns the upward needle to point at
        // the label drawn at i = 90.
        canvas.rotate(degree, centerX, centerY);

        Path needlePath = new Path();
        // With a radius of 152 the tip is 114px above the centre.
        float needleLength = radius * 0.75f;
        float needleWidth = 20f;
        
        // Arrow: the tip is needleLength above the centre, the base corners are 15px below, and
        // the notch is 7px below.
        needlePath.moveTo(centerX, centerY - needleLength);
        needlePath.lineTo(centerX - needleWidth, centerY + 15f);
        // The notch lies at centerY + 7, between the two base corners at centerY + 15, which gives
        // the arrow its swallowtail.
        needlePath.lineTo(centerX, centerY + 15f - 8f);
        needlePath.lineTo(centerX + needleWidth, centerY + 15f);
        needlePath.close();
        
        canvas.drawPath(needlePath, needlePaint);
        
        // 绘制指针高光
        Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.parseColor("#ff6b7a"));
        highlightPaint.setStyle(Paint.Style.FILL);
        Path highlightPath = new Path();
        highlightPath.moveTo(centerX, centerY - needleLength + 10f);
        highlightPath.lineTo(centerX - 6f, centerY + 15f - 5f);
        highlightPath.lineTo(centerX, centerY + 15f - 8f);
        highlightPath.lineTo(centerX + 6f, centerY + 15f - 5f);
        highlightPath.close();
        canvas.drawPath(highlightPath, highlightPaint);
        
        // Restoring drops the rotation, so it does not carry into the later calls in onDraw.
        canvas.restore();
    }

    /**
     * 绘制指针阴影
     */
    public final void drawNeedleShadow(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree, centerX, centerY);
        
        Path shadowPath = new Path();
        float needleLength = radius * 0.75f;
        // The shadow is wider than the needle (24 against 20px), and onDraw draws it first, so the
        // blurred rim shows around the needle's edges.
        float needleWidth = 24f;
        
        shadowPath.moveTo(centerX, centerY - needleLength);
        shadowPath.lineTo(centerX - needleWidth, centerY + 10f);
        shadowPath.lineTo(centerX + needleWidth, centerY + 10f);
        shadowPath.close();
        
        canvas.drawPath(shadowPath, needleShadowPaint);
        canvas.restore();
    }

    /**
     * 获取文字居中偏移
     */
    public final float getTextOffset(Paint paint) {
        // The metrics depend on the paint's current text size, so drawTicks calls this only after
        // it sets the size for each label.
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this moves the baseline down until the text's vertical centre is
        // at y.
        return (fm.descent - fm.ascent) / 2 - fm.descent;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a 400×600 view gives a centre of (200, 300) and a radius of 200 - 48 = 152.
        centerX = w / 2f;
        centerY = h / 2f;
        float padding = 48f;
        // The radius is positive only when the smaller side exceeds 96px; the gradient takes at
        // least 1px, as it accepts no smaller radius. Before the first size change, the centre
        // and radius stay 0.
        radius = Math.min(centerX, centerY) - padding;

        // 背景渐变
        int[] bgColors = {COLOR_BG, COLOR_BORDER, COLOR_INNER_RING};
        float[] bgPositions = {0f, 0.5f, 1f};
        // The three colours blend from the centre (offset 0) through half the radius (0.5) to the
        // rim (1), and CLAMP holds the rim colour beyond it.
        RadialGradient bgGradient = new RadialGradient(
                centerX, centerY, Math.max(radius, 1f),
                bgColors, bgPositions, Shader.TileMode.CLAMP
        );
        bgPaint.setShader(bgGradient);
    }

    /**
     * 设置方向度数
     * @param degree 角度
     */
    public void setDegree(float degree) {
        this.degree = degree;
        // invalidate only schedules onDraw, so several calls before the next frame give one redraw
        // at the last degree.
        invalidate();
    }

    /**
     * 获取当前度数
     */
    public float getDegree() {
        return degree;
    }
}
