/*
 * Draws a tilt display: a rope from a fixed pivot to a cone-shaped bob, an oval base with a ball
 * on it, a crosshair at the pivot, and a ringed offset indicator in the top-right corner.
 * onSizeChanged places the pivot and resting positions from the view size. setAngles turns two
 * offsets into target positions and, after its first call, advances one spring step toward them.
 * onDraw paints from the current positions. setAngles does not call invalidate, so a redraw must
 * be requested separately, and animation speed follows how often setAngles is called.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class PlumbBobView extends View
{
	// 画笔
	public final Paint linePaint = new Paint(); // 绳子
	public final Paint tipPaint = new Paint(); // 重锤尖端
	public final Paint crossPaint = new Paint(); // 中心十字
	public final Paint circlePaint = new Paint(); // 圆形指示器
	public final Paint basePaint = new Paint(); // 底座
	public final Paint shadowPaint = new Paint(); // 投影
	public final Paint bobPaint = new Paint(); // 重锤本体（小球）

	// ========== 视图尺寸 ==========
	public int viewWidth = 0;
	public int viewHeight = 0;

	// ========== 动画参数（用于阻尼计算）==========
	public float bobX = 0; // 重锤X (绳子末端)
	public float bobY = 0; // 重锤Y (绳子末端)
	public float pivotX = 0; // 悬挂点X
	public float pivotY = 0; // 悬挂点Y
	public float ballX = 0; // 小球X
	public float ballY = 0; // 小球Y
	public float offsetX = 0; // X偏移量（圆形指示器小球位置）
	public float offsetY = 0; // Y偏移量（圆形指示器小球位置）

	/**
	 * Written by setAngles and approached step by step in updatePhysics.
	 */
	public float targetBobX = 0;
	public float targetBobY = 0;
	public float targetBallX = 0;
	public float targetBallY = 0;
	public float targetOffsetX = 0;
	public float targetOffsetY = 0;

	/**
	 * Only the bob uses velocity; the ball and indicator move without it and so never overshoot.
	 */
	public float velocityX = 0;
	public float accelX = 0;
	public float velocityY = 0;
	public float accelY = 0;

	public float bobSize = 40f; // 重锤大小
	public float strokeWidth = 8f; // 线宽

	public float crossLength = 200f; // 十字线长度

	// 灵敏度
	public float sensitivity = 3.0f;

	// 首次设置目标标志
	public boolean firstFrame = true;

	// ========== 构造函数 ==========
	public PlumbBobView(Context context)
	{
		super(context);
		initPaints();
	}

	public PlumbBobView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	public PlumbBobView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	// ========== 动画更新（应用阻尼）==========
	public final void updatePhysics()
	{
		// Spring-damper step for the bob. Example: starting at 0 with target 100, the first step
		// gives accel 12, velocity 11.04 and position 11.04; the second gives accel about 10.68,
		// velocity about 19.98 and position about 31.02. Carried velocity lets the bob pass its
		// target and swing back.
		float stiffness = 0.12f;
		float damping = 0.92f;

		accelX = (targetBobX - bobX) * stiffness;
		velocityX = (velocityX + accelX) * damping;
		bobX += velocityX;

		accelY = (targetBobY - bobY) * stiffness;
		velocityY = (velocityY + accelY) * damping;
		bobY += velocityY;

		// 小球跟随
		float ballStiff = stiffness * 1.2f;
		ballX += (targetBallX - ballX) * ballStiff * damping;
		ballY += (targetBallY - ballY) * ballStiff * damping;

		// 指示器平滑跟随目标
		offsetX += (targetOffsetX - offsetX) * 0.3f;
		offsetY += (targetOffsetY - offsetY) * 0.3f;
	}

	// ========== 绘制方法 ==========
	public final void drawBob(Canvas canvas)
	{
		float dx = bobX - pivotX;
		float dy = bobY - pivotY;
		// Zero when the bob hangs straight below the pivot; a bob to the right gives a negative
		// angle, which turns the cone's top edge back toward the pivot.
		float rotation = (float) Math.atan2(-dx, dy);

		canvas.save();
		canvas.translate(bobX, bobY);
		canvas.rotate((float) Math.toDegrees(rotation));

		// 重锤主体形状 (对称圆锥)
		Path cone = new Path();
		// With bobSize 40: half-width 28 and height 100, so the flat top edge lies at y = -40 and
		// the point at y = 60 in local coordinates.
		float w = bobSize * 0.7f; // 半宽度
		float h = bobSize * 2.5f; // 高度
		float tipY = -h * 0.4f;
		float baseY = h * 0.6f;
		cone.moveTo(-w, tipY);
		cone.lineTo(w, tipY);
		cone.lineTo(0, baseY);
		cone.close();
		canvas.drawPath(cone, tipPaint);

		// 添加渐变效果
		Paint gradPaint = new Paint();
		gradPaint.setAntiAlias(true);
		gradPaint.setShader(new LinearGradient(0, tipY, 0, baseY, Color.parseColor("#FF8899"),
				Color.parseColor("#CC4466"), Shader.TileMode.CLAMP));
		canvas.drawPath(cone, gradPaint);

		// 添加高光反射
		Paint highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(Color.parseColor("#55FFFFFF"));
		// Built in the rotated frame, so the highlight turns with the bob.
		Path highlight = new Path();
		highlight.moveTo(-w + 5, -h * 0.35f);
		highlight.lineTo(-2, h * 0.35f);
		highlight.lineTo(5, h * 0.3f);
		highlight.lineTo(-w + 10, -h * 0.3f);
		highlight.close();
		canvas.drawPath(highlight, highlightPaint);

		// Undoes the translate and rotate so later draws use view coordinates.
		canvas.restore();
	}

	/**
	 * Horizontal arm spans 2 × crossLength (400 px); the vertical arm spans half that.
	 */
	public final void drawCrosshair(Canvas canvas)
	{
		// 水平线
		canvas.drawLine(pivotX - crossLength, pivotY, pivotX + crossLength, pivotY, crossPaint);
		// 垂直线
		canvas.drawLine(pivotX, pivotY - crossLength * 0.5f, pivotX, pivotY + crossLength * 0.5f, crossPaint);
	}

	public final void drawBase(Canvas canvas)
	{
		// For a 1000 × 2000 view: an 800 × 400 oval centred at (500, 1700), the same height as the
		// ball's resting target.
		float baseW = viewWidth * 0.4f;
		float baseH = viewHeight * 0.1f;
		float baseX = viewWidth / 2f;
		float baseY = viewHeight * 0.85f;

		Path base = new Path();
		base.addOval(baseX - baseW, baseY - baseH, baseX + baseW, baseY + baseH, Path.Direction.CW);
		canvas.drawPath(base, basePaint);

		// 底座中心
		Paint borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.parseColor("#B0B0B0"));
		Path border = new Path();
		border.addOval(baseX - 20f, baseY - 10f, baseX + 20f, baseY + 10f, Path.Direction.CW);
		canvas.drawPath(border, borderPaint);
	}

	public final void drawRope(Canvas canvas)
	{
		// 计算重锤偏移方向
		float dx = -(bobX - pivotX);
		float dy = bobY - pivotY;
		// Same angle as in drawBob, so the rope meets the rotated cone.
		float rotation = (float) Math.atan2(dx, dy);

		// 绳子连接到重锤尖端，考虑旋转
		float tipOffsetY = -(bobSize * 2.5f) * 0.4f; // 重锤尖端Y坐标
		// Rotates the local point (0, tipOffsetY) by the bob's angle to reach the centre of the
		// cone's top edge. With bobSize 40, tipOffsetY is -40; the zero-angle branch gives the
		// same point.
		float tipX = rotation == 0 ? bobX : bobX + (float) Math.cos(rotation) * 0 - tipOffsetY * (float) Math.sin(rotation);
		float tipY = rotation == 0 ? bobY + tipOffsetY : bobY + (float) Math.sin(rotation) * 0 + tipOffsetY * (float) Math.cos(rotation);

		canvas.drawLine(pivotX, pivotY, tipX, tipY, linePaint);
	}

	public final void drawOffsetIndicator(Canvas canvas)
	{
		float indSize = 80f;
		float indX = viewWidth - 100;
		float indY = 150f;

		// 外圈
		circlePaint.setStyle(Paint.Style.STROKE);
		for (int i = 1; i <= 4; i++)
		{
			// Four rings with radii 20, 40, 60 and 80.
			float r = indSize * i / 4f;
			canvas.drawCircle(indX, indY, r, circlePaint);
		}
		// 十字
		canvas.drawLine(indX - indSize, indY, indX + indSize, indY, circlePaint);
		canvas.drawLine(indX, indY - indSize, indX, indY + indSize, circlePaint);

		// 偏移小球（带限制，防止超出边界）
		float smallBallX = indX + offsetX;
		float smallBallY = indY + offsetY;
		float dx = smallBallX - indX;
		float dy = smallBallY - indY;
		float dist = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		// The ball is kept within 72 px (0.9 × 80). Because dist exceeds 72 here, the division
		// never divides by zero.
		if (dist > indSize * 0.9f)
		{
			// Example: offset (90, 120) gives dist 150 and scale 0.48, placing the ball at (43.2,
			// 57.6) from the centre.
			float scale = (indSize * 0.9f) / dist;
			smallBallX = indX + dx * scale;
			smallBallY = indY + dy * scale;
		}

		circlePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(smallBallX, smallBallY, 10f, circlePaint);
	}

	public final void drawBall(Canvas canvas)
	{
		// Half-sizes, so the ball oval is 48 × 24 px.
		float ballW = 24f;
		float ballH = 12f;
		float ballX = this.ballX;
		float ballY = this.ballY;

		// 绘制球
		bobPaint.setColor(Color.parseColor("#6BCB77"));
		bobPaint.setStyle(Paint.Style.FILL);
		Path ballPath = new Path();
		ballPath.addOval(ballX - ballW, ballY - ballH, ballX + ballW, ballY + ballH, Path.Direction.CW);
		canvas.drawPath(ballPath, bobPaint);

		// 绘制投影（向右下偏移）
		shadowPaint.setColor(Color.parseColor("#33000000"));
		shadowPaint.setStyle(Paint.Style.FILL);
		float shadowOffset = 3f;
		Path shadowPath = new Path();
		shadowPath.addOval(ballX - ballW + shadowOffset, ballY - ballH + shadowOffset, ballX + ballW + shadowOffset,
				ballY + ballH + shadowOffset, Path.Direction.CW);
		canvas.drawPath(shadowPath, shadowPaint);
	}

	// ========== 初始化画笔 ==========
	public final void initPaints()
	{
		// Paints are configured once here; strokeWidth is read only at this point, so changing the
		// field later does not affect linePaint.
		setFocusable(true);

		// 绳子画笔 - 红色
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setColor(Color.parseColor("#FF6B8A"));
		linePaint.setStrokeCap(Paint.Cap.ROUND);

		// 重锤尖端画笔
		tipPaint.setAntiAlias(true);
		tipPaint.setColor(Color.parseColor("#FF6B8A"));

		// 十字画笔
		crossPaint.setAntiAlias(true);
		crossPaint.setStrokeWidth(8f);
		crossPaint.setColor(Color.parseColor("#FF6B8A"));
		crossPaint.setStrokeCap(Paint.Cap.ROUND);

		// 圆形指示器画笔
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeWidth(2f);
		circlePaint.setColor(Color.parseColor("#6BCB77"));

		// 底座画笔
		basePaint.setAntiAlias(true);
		basePaint.setColor(Color.parseColor("#F0F0F5"));

		// 投影画笔
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(Color.parseColor("#CCCCCC"));

		// 球画笔
		bobPaint.setAntiAlias(true);
		bobPaint.setColor(Color.parseColor("#6BCB77"));
	}

	// ========== 设置目标（平滑动画）==========
	public void setAngles(float offsetX, float offsetY)
	{
		// offsetX = 左右偏移（对应倾斜X）
		// offsetY = 前后偏移（对应倾斜Y）
		float scaledOffsetX = offsetX * sensitivity;
		// Y is scaled to 30% here and again by 0.3 for the bob.
		float scaledOffsetY = offsetY * sensitivity * 0.3f; // Y轴始终衰减到30%

		// 重锤目标位置（绳子末端）- 垂直向下
		targetBobX = pivotX + scaledOffsetX; // 左右晃动
		// Example with sensitivity 3 and offsets (10, 10): scaled values 30 and 9, so the bob
		// target is pivotX + 30 and 0.6 × height + 2.7, the ball target is centre + 45 and 0.85 ×
		// height + 18, and the indicator target is (15, 4.5).
		targetBobY = viewHeight * 0.6f + scaledOffsetY * 0.3f; // 前后微小偏移

		// 小球目标位置（沿偏移方向移动）
		targetBallX = viewWidth / 2f + scaledOffsetX * 1.5f;
		targetBallY = viewHeight * 0.85f + scaledOffsetY * 2f;

		// 指示器
		targetOffsetX = scaledOffsetX * 0.5f;
		targetOffsetY = scaledOffsetY * 0.5f;

		// 首次调用：直接设置位置，避免从0动画
		if (firstFrame)
		{
			bobX = targetBobX;
			bobY = targetBobY;
			ballX = targetBallX;
			ballY = targetBallY;
			this.offsetX = targetOffsetX;
			this.offsetY = targetOffsetY;
			velocityX = 0;
			velocityY = 0;
			firstFrame = false;
		}
		else
		{
			// Moves one step only; the view is not redrawn here.
			updatePhysics();
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Nothing is drawn until onSizeChanged has supplied a non-zero size, since every position
		// scales from it.
		if (canvas == null || viewWidth == 0 || viewHeight == 0)
		{
			return;
		}

		// Painter's order: base under ball, rope under bob, crosshair and indicator on top.
		drawBase(canvas);
		drawBall(canvas);
		drawRope(canvas);
		drawBob(canvas);
		drawCrosshair(canvas);
		drawOffsetIndicator(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;

		float centerX = viewWidth / 2f;

		pivotX = centerX;
		// Pivot at 15% of the height with the bob resting at 60%, so the rope spans 45% of the
		// height; for a 2000 px view, pivot y is 300 and bob y is 1200.
		pivotY = viewHeight * 0.15f;

		// 初始重锤位置 - 居中垂直向下
		bobX = centerX;
		bobY = viewHeight * 0.6f;

		// 初始目标位置 - 和初始都居中
		targetBobX = centerX;
		targetBobY = bobY;
		// 小球目标 - 垂直向下方
		targetBallX = viewWidth / 2f;
		targetBallY = viewHeight * 0.85f;
	}
}
