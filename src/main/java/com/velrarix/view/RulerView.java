/*
 * Draws a millimetre ruler strip along the top of the view and two draggable vertical measuring
 * lines, each labelled with its distance from the ruler's zero mark. drawRuler and drawMarker both
 * derive pixels per millimetre from baseDpi, multiplied by scaleFactor only when scaleEnabled is
 * set, so the ticks and the labels always agree. onTouchEvent picks a line on ACTION_DOWN, moves
 * it on ACTION_MOVE while notifying the listener with raw pixel positions and redrawing, and
 * releases it on ACTION_UP or ACTION_CANCEL. Zero sits 48 px from the left edge in both the
 * drawing and the drag clamping.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RulerView extends View {
    public Paint bgPaint;
    public Paint tickPaint;
    public Paint labelPaint;
    public Paint markerLinePaint;
    public Paint markerCirclePaint;
    public Paint valuePaint;
    
    // 两条可拖动竖线的属性
    public float leftLinePos = 400;    // 左侧测量线位置
    public float rightLinePos = 1200;  // 右侧测量线位置
    /**
     * Only onTouchEvent sets this, and it returns to -1 between gestures, so a stray ACTION_MOVE
     * moves nothing.
     */
    public int activeLine = -1;        // 当前激活的线：-1=无, 0=左线, 1=右线

    // 回调接口
    public interface OnMeasureLineChangeListener {
        /**
         * Called on every drag step with both positions in view pixels; no conversion to length is
         * applied, so a listener wanting a length must use the same calibration as the drawing
         * code.
         */
        void onLinesChanged(float leftPx, float rightPx);
    }
    
    public OnMeasureLineChangeListener measureListener;
    
    public void setOnMeasureLineChangeListener(OnMeasureLineChangeListener listener) {
        this.measureListener = listener;
    }

    // 缩放相关变量
    public float scaleFactor = 1.0f;  // 默认缩放因子
    /**
     * Used directly as pixels per inch, so 400 gives 400 / 25.4 ≈ 15.75 px per millimetre.
     */
    public float baseDpi = 400.0f;    // 基准DPI
    /**
     * When false, scaleFactor is stored but ignored by both drawing methods.
     */
    public boolean scaleEnabled = false; // 是否启用缩放

    public RulerView(Context context) {
        super(context);
        initPaints();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Called from every constructor so the paints exist before the first onDraw; text sizes and
     * stroke widths are raw pixels, not scaled by density or calibration.
     */
    public final void initPaints() {
        // 背景画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#B0B0B0"));

        // 刻度画笔
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.BLACK);
        tickPaint.setStrokeWidth(2);

        // 数字画笔
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(28);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);

        // 标记线画笔 - 加粗
        markerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerLinePaint.setColor(Color.parseColor("#FF5252"));
        markerLinePaint.setStrokeWidth(6);

        // 标记圆画笔
        markerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerCirclePaint.setColor(Color.parseColor("#FFD700"));

        // 数值文字画笔
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextSize(28);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
    }

    // 设置缩放
    public void setCalibration(float scaleFactor, float baseDpi, boolean enabled) {
        this.scaleFactor = scaleFactor;
        this.baseDpi = baseDpi;
        this.scaleEnabled = enabled;
        // A redraw is needed because the tick spacing and both marker labels depend on these three
        // values.
        invalidate();
    }

    // 获取线位置，返回原始坐标（未缩放的）
    public float[] getLinePositions() {
        // Returns a new array on each call, so changing it does not move the lines.
        return new float[] { leftLinePos, rightLinePos };
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        float h = getHeight();

        // 绘制顶部标尺
        drawRuler(canvas, w);

        // 绘制两条动态测量线
        drawMarker(canvas, leftLinePos, h);
        // Markers are drawn after the ruler so their lines and circles sit on top of it.
        drawMarker(canvas, rightLinePos, h);
    }

    /**
     * Fills a 120 px band and draws one tick per millimetre starting at x = 48. With baseDpi 400
     * and no scaling, pxPerMm ≈ 15.75, so a centimetre is ≈ 157.5 px and every centimetre gets a
     * number.
     */
    public final void drawRuler(Canvas canvas, float w) {
        float rulerHeight = 120;
        canvas.drawRect(0, 0, w, rulerHeight, bgPaint);

        // 计算缩放后的像素每毫米
        float effectivePpi = scaleEnabled ? (baseDpi * scaleFactor) : baseDpi;
        // 25.4 mm per inch.
        float pxPerMm = effectivePpi / 25.4f;
        
        // 根据缩放级别调整刻度间隔
        float baseLongTickInterval = 10 * pxPerMm; // 每cm
        int numberInterval = 1; // 默认每cm显示刻度
        
        // 如果刻度间隔太小，调整显示间隔
        if (baseLongTickInterval < 80) {  // 如果每cm之间的距离小于80像素
            // Example: scaleFactor 0.4 gives 160 ppi, ≈ 6.3 px/mm and ≈ 63 px per cm; 2 cm is ≈
            // 126 px, at least 80, so every second centimetre is numbered. Below 40 px per cm the
            // interval becomes 5.
            if (baseLongTickInterval * 2 >= 80) {
                numberInterval = 2; // 每2cm显示一个数字
            } else {
                numberInterval = 5; // 每5cm显示一个数字
            }
        }

        // A 48 px margin is kept on each side.
        int mmCount = (int) ((w - 96) / pxPerMm);

        // mmCount is the number of whole millimetres that fit between the margins; at width 1080
        // and 15.75 px/mm, (1080 - 96) / 15.75 ≈ 62.5, so ticks run from index 0 to 62 inclusive.
        for (int i = 0; i <= mmCount; i++) {
            float x = 48 + (i * pxPerMm);
            int cmValue = i / 10;
            // Every tenth index is a long centimetre tick and index 5 within each centimetre is
            // the mid tick; all others stay at the 18 px short height.
            boolean isLongTick = (i % 10 == 0);
            boolean is5mmTick = (i % 10 == 5);

            float tickHeight = 18;
            if (isLongTick) {
                tickHeight = 40;
                // 只在应该显示数字的刻度上显示数字
                if ((cmValue % numberInterval) == 0) {
                    canvas.drawText(String.valueOf(cmValue), x, 55, labelPaint);
                }
            } else if (is5mmTick) {
                tickHeight = 28;
            }

            // Ticks rise from the band's bottom edge at y = 120, so longer ticks reach higher, up
            // towards the labels drawn at baseline 55.
            canvas.drawLine(x, rulerHeight - tickHeight, x, rulerHeight, tickPaint);
        }
    }

    /**
     * Draws the line from the ruler's bottom edge to the view's bottom, a circle of radius 50
     * centred at y = 180, and the reading text over that circle.
     */
    public final void drawMarker(Canvas canvas, float position, float bottom) {
        // 绘制标记线和圆点
        canvas.drawLine(position, 120, position, bottom, markerLinePaint);
        canvas.drawCircle(position, 180, 50, markerCirclePaint);

        // 计算缩放后的像素转毫米
        float effectivePpi = scaleEnabled ? (baseDpi * scaleFactor) : baseDpi;
        float pxPerMm = effectivePpi / 25.4f;
        
        // 计算实际位置并绘制数值
        float mmValue = (position - 48) / (pxPerMm * 10);
        // The value is centimetres from zero: position 400 at ≈ 15.75 px/mm gives (400 - 48) /
        // 157.5 ≈ 2.235, shown as 2.24. It uses the same calibration as drawRuler, so the label
        // matches the ticks above it.
        canvas.drawText(String.format("%.2f", mmValue), position, 190, valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // Returning false below, when neither line is near, means this view receives no
            // further events of that gesture.
            case MotionEvent.ACTION_DOWN:
                // 检查点击位置是否接近测量线
                float touchThreshold = 100; // 触摸阈值
                
                // 检查对左侧测量线的点击
                if (Math.abs(x - leftLinePos) < touchThreshold) {
                    // The left line is tested first, so when both lines lie within 100 px of the
                    // touch the left one is taken.
                    activeLine = 0;  // 激活左线
                    return true;
                }
                
                // 检查对右侧测量线的点击
                if (Math.abs(x - rightLinePos) < touchThreshold) {
                    activeLine = 1;  // 激活右线
                    return true;
                }
                
                // 没有点击到任何线
                return false;
                
            case MotionEvent.ACTION_MOVE:
                if (activeLine >= 0) {
                    // 移动激活的线
                    float newPos = Math.max(48, Math.min(getWidth() - 48, x));
                    // newPos is clamped to [48, width - 48], e.g. [48, 1032] at width 1080,
                    // matching the ruler margins; nothing keeps the left line to the left of the
                    // right one.
                    if (activeLine == 0) {
                        leftLinePos = newPos;
                    } else {
                        rightLinePos = newPos;
                    }
                    
                    // 通知监听器
                    if (measureListener != null) {
                        measureListener.onLinesChanged(leftLinePos, rightLinePos);
                    }
                    
                    // Schedules onDraw so the moved line and its recalculated label are redrawn.
                    invalidate();
                    return true;
                }
                return false;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 取消激活任何线
                activeLine = -1;
                // Ends the drag; later moves need a fresh ACTION_DOWN near a line.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
