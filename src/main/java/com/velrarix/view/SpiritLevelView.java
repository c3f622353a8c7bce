/*
 * Draws a circular bubble level. onSizeChanged works out the center, the ring radii and the
 * tilt-to-pixel scale from the view size. setTilt turns a caller's tilt reading into a pixel
 * offset, and onDraw paints the dial layers back to front, then the bubble at that offset, clamped
 * inside the ring. Several draw helpers reuse centerPaint and tickPaint, each resetting color,
 * style or width before drawing, so the call order in onDraw decides what ends up on top. setTilt
 * stores the offset without calling invalidate, so the caller must request the redraw.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpiritLevelView extends View {
    public final Paint backgroundPaint = new Paint();
    public final Paint centerPaint = new Paint();
    public final Paint bubbleGlossPaint = new Paint(); // 气泡光泽效果
    public final Paint bubblePaint = new Paint();
    public final Paint crossPaint = new Paint();
    public final Paint haloPaint = new Paint();
    public final Paint tickPaint = new Paint(); // 刻度线画笔 
    public final Paint textPaint = new Paint(); // 文字画笔 
    public final Paint shadowPaint = new Paint(); // 气泡阴影效果
    public final Paint bubbleHighlightPaint = new Paint(); // 气泡高光效果 
    public final Paint shadePaint = new Paint(); // 阴影效果
    public final Paint ringStrokePaint = new Paint(); // 圆环描边画笔 
    
    /**
     * Bubble displacement from the center in view pixels, already divided by scale; written by
     * setTilt and read only by drawBubble.
     */
    public final PointF tiltOffset = new PointF(0, 0); // 倾斜偏移量 
    public int viewWidth = 0; // 视图宽度
    public int viewHeight = 0; // 视图高度
    
    public float centerX = 0; // 中心X坐标
    public float centerY = 0; // 中心Y坐标
    /**
     * Set by onSizeChanged; radius drives the outer ring, cross lines, dial and bubble clamp, and
     * innerRadius is the gray disc 30 px inside it.
     */
    public float radius; // 外圆半径
    public float innerRadius; // 内圆半径
    public float bubbleRadius; // 气泡半径
    /**
     * Tilt units per pixel of bubble travel; the value 5 holds only until the first onSizeChanged
     * replaces it.
     */
    public float scale = 5f; // 缩放比例
    
    /**
     * Every constructor configures the paints, so the view looks the same whether it is built in
     * code or inflated from XML.
     */
    public SpiritLevelView(Context context) {
        super(context);
        initPaints();
    }
    
    public SpiritLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    
    public SpiritLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    
    /**
     * Sets only the paint properties that stay fixed; drawBubble rebuilds the gloss, shadow and
     * highlight shaders each frame, and the draw helpers overwrite centerPaint's color, style and
     * width.
     */
    public final void initPaints() {
        setFocusable(true);
        
        // 背景画笔  
        backgroundPaint.setAntiAlias(true);
        
        // 中心点画笔 
        centerPaint.setAntiAlias(true);
        centerPaint.setStrokeWidth(8f); // 中心线宽度 
        centerPaint.setStyle(Paint.Style.STROKE);
        
        // 气泡光泽效果 - 使用径向渐变实现立体感 
        bubbleGlossPaint.setAntiAlias(true);
        bubbleGlossPaint.setDither(true);
        
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStrokeWidth(6f); // 气泡线宽度 
        bubblePaint.setStyle(Paint.Style.STROKE);
        bubblePaint.setColor(Color.parseColor("#4CAF50")); // 绿色气泡 
        
        crossPaint.setAntiAlias(true);
        crossPaint.setStrokeWidth(4f); // 十字线宽度 
        crossPaint.setColor(Color.parseColor("#88FFFFFF")); // 半透明白色 
        
        haloPaint.setAntiAlias(true);
        haloPaint.setStrokeWidth(2f);
        haloPaint.setColor(Color.parseColor("#33FFFFFF")); // 浅白色半透明 
        
        // 刻度线画笔 
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(4f); // 刻度线宽度 
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.WHITE); // 白色刻度线 
        
        // 文字画笔 
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40f); // 大字体 
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE); // 白色文字 
        
        // 气泡阴影效果 
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        
        // 气泡高光画笔 
        bubbleHighlightPaint.setAntiAlias(true);
        bubbleHighlightPaint.setColor(Color.parseColor("#44FFFFFF")); // 更浅的白色半透明 
        bubbleHighlightPaint.setDither(true);
        
        // 阴影效果 
        shadePaint.setColor(Color.parseColor("#CC000000")); // 半透明黑色 
        shadePaint.setAntiAlias(true);
        
        // 圆环描边画笔 
        ringStrokePaint.setStyle(Paint.Style.STROKE);
        ringStrokePaint.setStrokeWidth(2f); // 细描边 
        ringStrokePaint.setColor(Color.parseColor("#4CAF50")); // 绿色描边 
        ringStrokePaint.setAntiAlias(true);
    }
    
    /**
     * Positive y moves the bubble down the screen because canvas y grows downward; with scale
     * 2.42, setTilt(300, 0) gives an offset of about 124 px to the right.
     */
    public void setTilt(float x, float y) {
        // 气泡跟随实际倾斜方向移动 
        this.tiltOffset.x = x / scale;
        this.tiltOffset.y = y / scale;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // Before the first onSizeChanged both sizes are zero and the radii are unset, so drawing
        // is skipped.
        if (canvas == null || viewWidth == 0 || viewHeight == 0) return;
        
        // 填充深色背景 
        backgroundPaint.setColor(Color.parseColor("#1a1a1a"));
        canvas.drawColor(Color.parseColor("#1a1a1a"));
        
        // 绘制整个水平仪 
        drawBackground(canvas);
        drawHalo(canvas);
        drawOuterRing(canvas);
        drawCrossLines(canvas);
        drawDial(canvas); // 表盘刻度线 
        drawBubble(canvas);
        drawCenterMark(canvas);
    }
    
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        this.viewHeight = height;
        centerX = width / 2f;
        centerY = height / 2f;
        // 外圆半径：预留光晕与边距
        float outerRadius = Math.min(width, height) / 2f - 50f - 60f;
        radius = outerRadius;
        innerRadius = outerRadius - 30f;
        bubbleRadius = 48f;
        // Tilt input of 900 moves the bubble by exactly outerRadius - 58, which is the radius of
        // the 90 ring in drawDial. So input 10*a lands on ring a.
        scale = 900f / (outerRadius - 48f - 10f);
    }
    
    /**
     * 绘制背景
     */
    public final void drawBackground(Canvas canvas) {
        // 使用灰度渐变背景，增加层次感 
        RadialGradient bgShader = new RadialGradient(
            centerX, centerY, Math.max(viewWidth, viewHeight) / 2f,
            Color.parseColor("#2a2a2a"), // 深灰 
            Color.parseColor("#1a1a1a"), // 更深灰 
            Shader.TileMode.CLAMP
        );
        // A new shader and paint are built each frame because the gradient depends on the current
        // center and size.
        Paint bgPaint = new Paint();
        bgPaint.setShader(bgShader);
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
    }
    
    /**
     * 绘制气泡
     */
    public final void drawBubble(Canvas canvas) {
        // 计算气泡位置 
        float rawX = centerX + tiltOffset.x;
        float rawY = centerY + tiltOffset.y;
        
        // 限制气泡在水平仪内部 
        float distance = (float) Math.sqrt(Math.pow(rawX - centerX, 2) + Math.pow(rawY - centerY, 2));
        // With radius 430 the bubble center stops 377 px out, so its 48 px edge stays 5 px inside
        // the ring.
        float maxDistance = radius - bubbleRadius - 5f; // 预留5px的边距，防止边缘重叠 
        
        // Pulls the bubble back along the same direction to maxDistance so it never crosses the
        // ring.
        if (distance > maxDistance) {
            // For example, an offset of (754, 0) against maxDistance 377 gives ratio 0.5 and lands
            // the bubble at (377, 0) from the center.
            float ratio = maxDistance / distance;
            rawX = centerX + (rawX - centerX) * ratio;
            rawY = centerY + (rawY - centerY) * ratio;
        }
        
        float bubbleX = rawX;
        float bubbleY = rawY;
        
        // 气泡是否接近中心（按未限制前的距离判断） 
        boolean isCenter = distance < 20;
        
        // 绘制气泡阴影 
        RadialGradient shadow = new RadialGradient(
            bubbleX + 3, bubbleY + 3, bubbleRadius, // 阴影偏移 
            Color.parseColor("#88000000"), Color.parseColor("#00000000"),
            Shader.TileMode.CLAMP
        );
        shadowPaint.setShader(shadow);
        // The shadow sits 3 px right and down and is drawn before the body, so the body covers
        // most of it.
        canvas.drawCircle(bubbleX + 3, bubbleY + 3, bubbleRadius, shadowPaint);
        
        // 使用统一基础颜色，确保高对比度 
        int baseColor = isCenter ? Color.parseColor("#4CAF50") : Color.parseColor("#FFC107");
        int gradientEndColor = Color.parseColor("#AAFFFFFF");
        
        // 气泡主体径向渐变（白色到基础色） 
        RadialGradient bubbleShader = new RadialGradient(
            bubbleX - bubbleRadius / 3, // 更靠近左上 
            bubbleY - bubbleRadius / 3,
            bubbleRadius,
            gradientEndColor, // 高光色 
            baseColor,        // 基础色 
            Shader.TileMode.CLAMP
        );
        
        // 绘制气泡主体 
        bubbleGlossPaint.setShader(bubbleShader);
        canvas.drawCircle(bubbleX, bubbleY, bubbleRadius, bubbleGlossPaint);
        
        // 绘制气泡边框 
        bubblePaint.setColor(isCenter ? Color.parseColor("#4CAF50") : Color.parseColor("#FF9800"));
        canvas.drawCircle(bubbleX, bubbleY, bubbleRadius, bubblePaint);
        
        // 气泡高光效果 
        RadialGradient highlightShader = new RadialGradient(
            bubbleX - bubbleRadius / 3,
            bubbleY - bubbleRadius / 3,
            bubbleRadius / 2,
            Color.parseColor("#88FFFFFF"),
            Color.parseColor("#00FFFFFF"),
            Shader.TileMode.CLAMP
        );
        bubbleHighlightPaint.setShader(highlightShader);
        // The highlight gradient is centered a third of the radius up-left, while the disc is
        // drawn only a quarter up-left, so the bright spot sits slightly off the disc's center.
        canvas.drawCircle(bubbleX - bubbleRadius / 4, bubbleY - bubbleRadius / 4, bubbleRadius / 2, bubbleHighlightPaint);
    }
    
    /**
     * 绘制中心标记
     */
    public final void drawCenterMark(Canvas canvas) {
        // 绘制中心实心圆 
        centerPaint.setColor(Color.parseColor("#FF5722")); // 橙色 
        centerPaint.setStyle(Paint.Style.FILL);
        // centerPaint stays in fill style here; the drawLine calls below ignore style and use the
        // 3 px width.
        canvas.drawCircle(centerX, centerY, 15f, centerPaint); // 实心圆，半径15 
        
        // 绘制中心十字准星 
        float crossSize = 15f;
        centerPaint.setStrokeWidth(3f);
        centerPaint.setColor(Color.WHITE);
        canvas.drawLine(centerX - crossSize, centerY, centerX + crossSize, centerY, centerPaint);
        canvas.drawLine(centerX, centerY - crossSize, centerX, centerY + crossSize, centerPaint);
    }
    
    /**
     * 绘制十字线
     */
    public final void drawCrossLines(Canvas canvas) {
        float padding = 10f; // 线段与圆环的间距 
        // Lines stop 10 px short of radius so they end just inside the outer ring.
        float lineLength = radius - padding;
        
        // 水平线 
        canvas.drawLine(centerX - lineLength, centerY, centerX + lineLength, centerY, crossPaint);
        // 垂直线 
        canvas.drawLine(centerX, centerY - lineLength, centerX, centerY + lineLength, crossPaint);
    }
    
    /**
     * 绘制外圆环
     */
    public final void drawOuterRing(Canvas canvas) {
        // 绘制深灰色底圆 
        centerPaint.setColor(Color.parseColor("#222222")); // 深灰色 
        centerPaint.setStyle(Paint.Style.FILL);
        // Order matters: the dark fill, then the 8 px green stroke on the same circle, then the
        // lighter disc at innerRadius, which leaves a 30 px dark band under the ring.
        canvas.drawCircle(centerX, centerY, radius, centerPaint);
        
        // 绘制绿色粗描边圆环 
        centerPaint.setColor(Color.parseColor("#4CAF50")); // 绿色 
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(8f); // 粗描边 
        canvas.drawCircle(centerX, centerY, radius, centerPaint);
        
        // 绘制内部灰色圆盘作为气泡背景 
        centerPaint.setColor(Color.parseColor("#333333")); // 灰色 
        centerPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, innerRadius, centerPaint);
    }
    
    /**
     * 绘制光晕效果
     */
    public final void drawHalo(Canvas canvas) {
        // 50 px beyond radius, matching the 50 px reserved in onSizeChanged.
        float haloRadius = radius + 50f;
        
        // 绘制半透明背景 
        centerPaint.setColor(Color.parseColor("#334CAF50")); // 半透明绿色 
        centerPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, haloRadius, centerPaint);
        
        // 绘制描边 
        centerPaint.setColor(Color.parseColor("#4CAF50")); // 绿色 
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(3f);
        canvas.drawCircle(centerX, centerY, haloRadius, centerPaint);
    }
    
    /**
     * 绘制表盘刻度线
     */
    public final void drawDial(Canvas canvas) {
        // Spokes run from the center at 0, 30, ... 330 degrees; 0 points right, and angles grow
        // clockwise on screen because y increases downward.
        float tickRadius = radius - 10f; // 放射线长度 
        
        // 从中心向外绘制12条放射线 
        for (int i = 0; i < 12; i++) {
            float angle = i * 30; // 每30度一条 
            double radians = Math.toRadians(angle);
            
            float startX = centerX;
            float startY = centerY;
            float endX = (float) (centerX + Math.cos(radians) * tickRadius);
            float endY = (float) (centerY + tickRadius * Math.sin(radians));
            
            // 绘制细线 
            tickPaint.setColor(Color.parseColor("#22FFFFFF")); // 更淡的白色半透明 
            tickPaint.setStrokeWidth(1f);
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
        }
        
        // 添加角度刻度线（带角度值） 
        int[] angleMarks = {10, 20, 30, 45, 60, 75, 90};
        // Equals outerRadius - 58, the span setTilt maps 900 tilt units onto, so each ring's
        // radius is linear in its labeled value.
        float angleRadius = radius - bubbleRadius - 10f; // 向内部移动，避免顶到边缘 
        
        for (int angle : angleMarks) {
            // 根据角度计算半径，实现弧度缩放 
            float ratio = angle / 90f;
            float currentRadius = angleRadius * ratio;
            if (currentRadius <= 0) continue; // 避免负值或零值 
            
            // 30、60、90度为主要刻度，圆环更亮并显示角度数字 
            boolean isMainMark = (angle % 30 == 0);
            
            // 绘制同心圆刻度线 
                tickPaint.setColor(isMainMark ? Color.parseColor("#88FFFFFF") : Color.parseColor("#44FFFFFF")); 
                tickPaint.setStrokeWidth(isMainMark ? 2f : 1f); 
                tickPaint.setStyle(Paint.Style.STROKE);
            // Only 30, 60 and 90 divide by 30, so those three rings are brighter, 2 px wide and
            // labeled; 10, 20, 45 and 75 get faint 1 px rings.
            canvas.drawCircle(centerX, centerY, currentRadius, tickPaint);
            
            // 只有主要刻度显示角度数字 
            if (isMainMark && currentRadius > 30f) { // 避免在中心位置绘制文字 
                // tickPaint keeps the STROKE style set above, and the text size, alignment and
                // gray color carry into later iterations until the next ring resets color and
                // width.
                tickPaint.setTextSize(20f); // 适中的字体 
                tickPaint.setTextAlign(Paint.Align.LEFT);
                tickPaint.setColor(Color.parseColor("#CCCCCC")); // 比较淡的灰色文字 
                
                // 在正右侧绘制角度标签（0度方向），垂直居中对齐 
                String angleText = angle + "°";
                // The label starts 8 px right of the ring, with its baseline 5 px below center so
                // the text sits roughly on the horizontal line.
                canvas.drawText(angleText, centerX + currentRadius + 8f, centerY + 5f, tickPaint);
            }
        }
        
        // 在圆环内侧每30度添加一条明显的白色刻度线 
        float tickCrossInnerRadius = radius - 5f - 20f; // 从圆环内部开始 
        float tickCrossOuterRadius = radius - 5f; // 靠近圆环 
        
        // 宽白色刻度线 
        tickPaint.setStrokeWidth(4f); // 加宽线条 
        tickPaint.setColor(Color.WHITE);
        
        // 绘制十二个位置的白色线 
        for (int i = 0; i < 360; i += 30) {
            double radians = Math.toRadians(i);
            
            float startX = (float) (centerX + Math.cos(radians) * tickCrossInnerRadius);
            float startY = (float) (centerY + tickCrossInnerRadius * Math.sin(radians));
            float endX = (float) (centerX + Math.cos(radians) * tickCrossOuterRadius);
            float endY = (float) (centerY + tickCrossOuterRadius * Math.sin(radians));
            
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
        }
    }
}
