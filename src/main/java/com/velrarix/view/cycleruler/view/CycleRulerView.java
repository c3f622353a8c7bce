/*
 * Draws an interactive half-circle protractor: a 0 to 180 degree scale with ticks and labels, one
 * or two draggable pointers, a short arc with arrowheads marking the measured angle, and a text
 * readout of that angle. onDraw sizes the half-disc from the view width and centres it vertically,
 * and each drawing step after its translate works relative to the half-disc centre, with 0 degrees
 * on the left and 180 on the right. Touch handling picks the nearer pointer on ACTION_DOWN, then
 * updatePointer turns each position into an angle plus a centre-relative tip offset and calls
 * invalidate so the next onDraw shows it. The update*PointerPosition methods and setDegrees go the
 * other way, from angle to offset, and need a laid-out size to do anything. perspectiveMode
 * switches between a plain scale with a rounded readout bar and a white surround with the
 * half-disc cut out of it, and dualPointerMode switches between measuring from the 0 end and
 * measuring between two pointers.
 */
package com.velrarix.view.cycleruler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CycleRulerView extends View {
    public Paint fillPaint;
    public Paint clearPaint;
    public Paint tickPaint;
    public Paint tickTextPaint;
    public Paint scalePaint;
    public Paint pointerPaint;
    public Paint hubPaint;
    public Paint accentPaint;

    /**
     * Which pointer a drag moves: 0 the primary, 1 the secondary, -1 outside a gesture; set on
     * ACTION_DOWN and reset on ACTION_UP or ACTION_CANCEL.
     */
    public int activePointer = -1;
    public boolean touchEnabled = true;
    public boolean perspectiveMode = true;
    public boolean dualPointerMode = true;

    /**
     * Set by each onDraw as half the width left after 4 * padding; for example a 1080 px width
     * with 30 px padding gives 480.
     */
    public float radius;
    public float padding;
    /**
     * Pointer tips stored as offsets from the half-disc centre in view pixels, so a negative y is
     * above the baseline; null until first placed.
     */
    public Point2 primaryPointer;
    public Point2 secondaryPointer;
    /**
     * Degrees with 0 at the left end of the scale and 180 at the right; touch input and setDegrees
     * keep them within 0..180.
     */
    public double primaryAngle;
    public double secondaryAngle;
    /**
     * Gap below the half-disc that, together with 2 * padding, centres the half-disc in the view
     * height; see onDraw for the worked numbers.
     */
    public float bottomInset;

    public int viewWidth;
    public int viewHeight;

    public float tickTextSize;
    public float largeOffset;
    public float mediumOffset;
    public float smallOffset;
    public float scaleOverhang;

    public float valueTextSize;
    public float hintTextSize;
    public Paint valuePaint;
    public Paint hintPaint;
    public Paint shadowPaint;

    public DecimalFormat angleFormat;
    public Rect textBounds;
    public RectF bottomArcRect;
    public RectF scaleArcRect;
    public RectF hubRect;
    public RectF clipRect;

    public List<Path> pathPool;

    public CycleRulerView(Context context) {
        super(context);
        initialize(context);
    }

    public CycleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CycleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Converts every dp size to pixels once with the current display density, so later drawing
     * uses pixel values directly; each constructor calls it before anything is drawn.
     */
    public final void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, metrics);
        this.tickTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, metrics);
        this.largeOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, metrics);
        this.mediumOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, metrics);
        this.smallOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, metrics);
        this.scaleOverhang = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics);
        this.valueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, metrics);
        this.hintTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, metrics);

        this.valuePaint = new Paint();
        this.valuePaint.setAntiAlias(true);
        this.valuePaint.setColor(Color.BLACK);
        this.valuePaint.setTextSize(this.valueTextSize);
        this.valuePaint.setTextAlign(Paint.Align.LEFT);

        this.hintPaint = new Paint();
        this.hintPaint.setAntiAlias(true);
        this.hintPaint.setColor(-10066330);
        this.hintPaint.setTextSize(this.hintTextSize);

        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(1090519039);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setStyle(Paint.Style.FILL);

        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.RED);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.clearPaint = new Paint();
        this.clearPaint.setAntiAlias(true);
        // Used only inside the layer that onDraw opens, so the mode acts on the half-disc drawn in
        // that layer and not on the rest of the canvas.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setColor(Color.WHITE);

        this.tickPaint = new Paint();
        this.tickPaint.setAntiAlias(true);
        this.tickPaint.setColor(Color.WHITE);
        this.tickPaint.setStrokeWidth(1.0f);

        this.tickTextPaint = new Paint();
        this.tickTextPaint.setAntiAlias(true);
        this.tickTextPaint.setTextSize(this.tickTextSize);
        this.tickTextPaint.setColor(Color.WHITE);

        this.scalePaint = new Paint();
        this.scalePaint.setAntiAlias(true);
        this.scalePaint.setColor(Color.BLUE);
        this.scalePaint.setStrokeWidth(4.0f);
        this.scalePaint.setStyle(Paint.Style.STROKE);

        this.pointerPaint = new Paint();
        this.pointerPaint.setAntiAlias(true);
        this.pointerPaint.setColor(Color.RED);
        this.pointerPaint.setStrokeWidth(6.0f);

        this.hubPaint = new Paint();
        this.hubPaint.setColor(Color.WHITE);
        this.hubPaint.setAntiAlias(true);
        this.hubPaint.setStyle(Paint.Style.STROKE);

        this.accentPaint = new Paint();
        this.accentPaint.setColor(-2448096);
        this.accentPaint.setAntiAlias(true);
        this.accentPaint.setStyle(Paint.Style.STROKE);
        this.accentPaint.setStrokeWidth(4.0f);

        Paint arrowPaint = new Paint();
        arrowPaint.setColor(-2448096);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL);

        this.angleFormat = new DecimalFormat("0.##");
        this.textBounds = new Rect();
        this.bottomArcRect = new RectF();
        this.scaleArcRect = new RectF();
        this.hubRect = new RectF();
        this.clipRect = new RectF();

        // One reusable path per whole degree for the scale labels
        this.pathPool = new ArrayList<>(180);
        for (int i = 0; i < 180; i++) {
            this.pathPool.add(new Path());
        }
    }

    /**
     * Places the primary tip on a circle of radius - padding, which ends it at the inner end of
     * the long ticks. Before layout viewWidth or viewHeight is 0 and nothing changes. bottomInset
     * is rebuilt only while it is 0, with the same formula onDraw uses, since radius equals
     * (viewWidth - quadPadding) / 2. Example: radius 480, padding 30 and angle 45 give length 450
     * and an offset of about (-318.2, -318.2), up and to the left.
     */
    public final void updatePrimaryPointerPosition() {
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            float doublePadding = this.padding * 2.0f;
            if (this.bottomInset == 0.0f) {
                float quadPadding = doublePadding * 2.0f;
                this.bottomInset = (this.viewHeight - quadPadding - (this.viewWidth - quadPadding) / 2.0f) / 2.0f;
            }
            float centerX = this.viewWidth / 2.0f;
            float centerY = this.viewHeight - this.bottomInset - doublePadding;
            // 180 - angle puts 0 degrees on the left and 180 on the right. The result is stored as
            // an offset from the centre because onDraw draws pointers after translating there.
            double angleRadians = Math.toRadians(180.0d - this.primaryAngle);
            double length = this.radius - this.padding;
            float pointerX = (float) (centerX + Math.cos(angleRadians) * length);
            float pointerY = (float) (centerY - length * Math.sin(angleRadians));
            this.primaryPointer = new Point2(pointerX - centerX, pointerY - centerY);
        }
    }

    /**
     * Same computation as updatePrimaryPointerPosition, applied to secondaryAngle and
     * secondaryPointer.
     */
    public final void updateSecondaryPointerPosition() {
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            float doublePadding = this.padding * 2.0f;
            if (this.bottomInset == 0.0f) {
                float quadPadding = doublePadding * 2.0f;
                this.bottomInset = (this.viewHeight - quadPadding - (this.viewWidth - quadPadding) / 2.0f) / 2.0f;
            }
            float centerX = this.viewWidth / 2.0f;
            float centerY = this.viewHeight - this.bottomInset - doublePadding;
            double angleRadians = Math.toRadians(180.0d - this.secondaryAngle);
            double length = this.radius - this.padding;
            float pointerX = (float) (centerX + Math.cos(angleRadians) * length);
            float pointerY = (float) (centerY - length * Math.sin(angleRadians));
            this.secondaryPointer = new Point2(pointerX - centerX, pointerY - centerY);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Sizes are read on every frame. Example: width 1080, height 800, padding 30 give radius
        // 480, bottomInset 100 and a centre at (540, 640), which leaves 160 px above and 160 px
        // below the half-disc.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        float doublePadding = this.padding * 2.0f;
        float quadPadding = doublePadding * 2.0f;
        this.radius = (this.viewWidth - quadPadding) / 2.0f;
        this.bottomInset = (this.viewHeight - quadPadding - this.radius) / 2.0f;

        // Defaults at 45 and 135 are set only once radius is positive, i.e. after the view has a
        // width; a primaryAngle given earlier through setDegrees is replaced by 45 here because
        // primaryPointer is still null.
        if (this.dualPointerMode && this.radius > 0.0f) {
            if (this.primaryPointer == null) {
                this.primaryAngle = 45.0d;
                updatePrimaryPointerPosition();
            }
            if (this.secondaryPointer == null) {
                this.secondaryAngle = 135.0d;
                updateSecondaryPointerPosition();
            }
        }

        if (!this.perspectiveMode) {
            // The rect is 2 * radius square and its centre falls on the same point the translate
            // below uses; with the numbers above it spans y 160..1120, centred on 640. Start 180
            // with sweep 180 covers the upper half, since Android arc angles run clockwise from
            // +x.
            this.bottomArcRect.set(doublePadding, doublePadding + this.bottomInset, this.viewWidth - doublePadding, this.viewWidth - doublePadding + this.bottomInset);
            // The half-disc must be drawn first, on a layer of its own. SRC_OUT keeps the white
            // rectangle only where the destination is transparent and clears it where the
            // destination is opaque, which cuts the half-disc out of the white.
            int layer = canvas.saveLayer(0.0f, 0.0f, this.viewWidth, this.viewHeight, null);
            // fillPaint's colour never shows; under SRC_OUT only the area it covers matters.
            canvas.drawArc(this.bottomArcRect, 180.0f, 180.0f, true, this.fillPaint);
            this.clipRect.set(0.0f, 0.0f, this.viewWidth, this.viewHeight);
            canvas.drawRect(this.clipRect, this.clearPaint);
            canvas.restoreToCount(layer);
        }

        // Everything up to the matching restore is drawn relative to the half-disc centre, which
        // is why stored pointer offsets and negated polar points are used as they are.
        canvas.save();
        canvas.translate(this.viewWidth / 2, this.viewHeight - this.bottomInset - doublePadding);

        float scaledRadius = this.radius + this.scaleOverhang;
        this.scaleArcRect.set(-scaledRadius, -scaledRadius, scaledRadius, scaledRadius);
        canvas.drawArc(this.scaleArcRect, 180.0f, 180.0f, false, this.scalePaint);

        if (this.perspectiveMode) {
            canvas.drawLine(-scaledRadius, 0.0f, scaledRadius, 0.0f, this.scalePaint);
        } else {
            canvas.drawLine(-scaledRadius, 0.0f, scaledRadius, 0.0f, this.scalePaint);
        }

        // All 181 whole degrees get a tick, both ends included. Points from polarToPoint are
        // negated, so degree 0 lands at (-radius, 0) on the left and 90 at (0, -radius) straight
        // up, as canvas y grows downward.
        for (int degree = 0; degree <= 180; degree++) {
            Point2 outerPoint = polarToPoint(this.radius, degree);
            float outerX = outerPoint.getX();
            float outerY = outerPoint.getY();
            float tickLength = this.radius - this.padding / 2.0f;

            // Multiples of 10 get a label and the longest tick (padding long), other multiples of
            // 5 get three quarters of that, and the rest get half.
            if (degree % 5 == 0) {
                if ((degree & 1) == 0) {
                    String label = String.valueOf(degree);
                    // Labels sit on a circle of radius - padding - 1.25 * tickTextSize, just
                    // inside the inner end of the long ticks; 0, 10, ..., 180 makes 19 labels.
                    Path textPath = buildTextPath(label, this.tickTextPaint, degree, this.radius - this.padding - ((this.tickTextSize * 5.0f) / 4.0f));
                    canvas.drawTextOnPath(label, textPath, 0.0f, 0.0f, this.tickTextPaint);
                    tickLength = this.radius - this.padding;
                } else {
                    tickLength = this.radius - ((this.padding * 3.0f) / 4.0f);
                }
            }

            Point2 innerPoint = polarToPoint(tickLength, degree);
            // The tick runs from tickLength out to radius; with padding 30 the three lengths are
            // 15, 22.5 and 30 px.
            canvas.drawLine(-innerPoint.getX(), -innerPoint.getY(), -outerX, -outerY, this.tickPaint);
        }

        this.hubRect.set(-this.padding, -this.padding, this.padding, this.padding);
        canvas.drawArc(this.hubRect, 180.0f, 180.0f, true, this.hubPaint);

        // Without a second pointer a fixed stub of length padding is drawn straight up from the
        // centre, at the 90 mark.
        if (!this.dualPointerMode) {
            canvas.drawLine(0.0f, 0.0f, 0.0f, -this.padding, this.pointerPaint);
        }

        if (this.primaryPointer != null) {
            canvas.drawLine(0.0f, 0.0f, this.primaryPointer.getX(), this.primaryPointer.getY(), this.pointerPaint);
        }

        if (this.dualPointerMode && this.secondaryPointer != null) {
            // A copy is recoloured so the shared pointerPaint stays red for the primary pointer on
            // later frames.
            Paint secondaryPaint = new Paint(this.pointerPaint);
            secondaryPaint.setColor(Color.BLUE);
            canvas.drawLine(0.0f, 0.0f, this.secondaryPointer.getX(), this.secondaryPointer.getY(), secondaryPaint);
        }

        // The sweep arc still uses the centre translate, while the readout after restore is placed
        // in view coordinates from the top-left corner.
        drawSweepArc(canvas);
        canvas.restore();
        drawDegreeLabel(canvas);
    }

    /**
     * onTouchEvent calls this on every ACTION_UP and ACTION_CANCEL; super.performClick runs any
     * click listener and sends the accessibility click event, and true is returned either way.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Math orientation: 0 degrees lies along +x and angles run counter-clockwise with y up.
     */
    public Point2 polarToPoint(float length, double angleDegrees) {
        // Example: length 100 at 30 degrees gives (86.6, 50.0); callers negate both coordinates to
        // map this onto the ruler's screen layout.
        return new Point2(
            (float) (length * Math.cos((angleDegrees / 180.0d) * Math.PI)),
            (float) (length * Math.sin((angleDegrees / 180.0d) * Math.PI))
        );
    }

    /**
     * Returns the pooled Path for a whole degree after reset, so labels drawn each frame do not
     * collect segments from earlier frames. An index outside the pool, such as 180 with entries
     * 0..179, gets a new Path instead.
     */
    public final Path obtainPath(int index) {
        if (index >= 0 && index < this.pathPool.size()) {
            Path path = this.pathPool.get(index);
            path.reset();
            return path;
        }
        return new Path();
    }

    // Builds the straight baseline along which a scale label is drawn, centred on its tick
    public final Path buildTextPath(String text, Paint paint, double angleDegrees, float radius) {
        // The baseline follows the tangent at the label's tick and always runs left to right, so
        // no label is upside down.
        double adjustedAngle = Math.abs(90.0d - angleDegrees);
        // The label width is split into horizontal and vertical parts by the baseline's tilt from
        // flat, |90 - angle|: at 90 the line is flat, and at 30 the tilt is 60, so a 20 px label
        // gives x = 10 and y of about 17.3.
        float textWidth = paint.measureText(text);
        float x = Math.abs((float) (textWidth * Math.cos((adjustedAngle / 180.0d) * Math.PI)));
        float y = Math.abs((float) (textWidth * Math.sin((adjustedAngle / 180.0d) * Math.PI)));
        Point2 point = polarToPoint(radius, angleDegrees);
        float anchorX = -point.getX();
        float anchorY = -point.getY();
        float halfX = x / 2.0f;
        float halfY = y / 2.0f;
        float startX;
        float startY;
        float endX;
        float endY;

        // At 180 the parts are used as computed, so the line runs almost straight down and is
        // raised 28 px; at 0 they are swapped, so the line lies flat and is raised 12 px.
        if (angleDegrees == 180.0d) {
            startX = anchorX - halfX;
            startY = anchorY - halfY - 28.0f;
            endX = anchorX + halfX;
            endY = anchorY + halfY - 28.0f;
        } else if (angleDegrees == 0.0d) {
            startX = anchorX - halfY;
            startY = anchorY - halfX - 12.0f;
            endX = anchorX + halfY;
            endY = anchorY + halfX - 12.0f;
        } else if (angleDegrees < 90.0d) {
            startX = anchorX - halfX;
            startY = anchorY + halfY;
            endX = anchorX + halfX;
            endY = anchorY - halfY;
        } else {
            startX = anchorX - halfX;
            startY = anchorY - halfY;
            endX = anchorX + halfX;
            endY = anchorY + halfY;
        }

        // The cast truncates, and onDraw passes whole degrees, so each label gets its own pooled
        // Path.
        Path path = obtainPath((int) angleDegrees);
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Shows the angle between the two pointers in dual mode, otherwise primaryAngle, with at most
     * two decimals: 45 and 135 give "90°" and 12.5 gives "12.5°".
     */
    public final void drawDegreeLabel(Canvas canvas) {
        String valueText;
        if (this.dualPointerMode && this.secondaryPointer != null) {
            // The difference is folded to at most 180.
            double diff = Math.abs(this.primaryAngle - this.secondaryAngle);
            if (diff > 180.0d) {
                diff = 360.0d - diff;
            }
            valueText = this.angleFormat.format(diff) + "\u00b0";
        } else {
            valueText = this.angleFormat.format(this.primaryAngle) + "\u00b0";
        }

        this.valuePaint.measureText(valueText);
        this.textBounds.setEmpty();
        this.valuePaint.getTextBounds(valueText, 0, valueText.length(), this.textBounds);

        float startX = this.padding;
        // The baseline sits one text height below padding, so the top of the text lands about
        // padding from the top edge.
        float startY = this.textBounds.height() + startX;

        Paint textColorPaint = new Paint(this.valuePaint);

        if (this.perspectiveMode) {
            textColorPaint.setColor(Color.BLUE);
            // The bar width comes from a fixed sample string and not from valueText, so the bar
            // keeps one size as the value changes; it reaches 16 px past the text on each side and
            // about 13.3 px above and below it.
            float valueWidth = this.valuePaint.measureText("180.00\u00b0");
            float barLeft = startX - 16.0f;
            float barTop = startY - this.textBounds.height() - 13.333333f;
            float barRight = valueWidth + barLeft + 32.0f;
            float barBottom = 13.333333f + startY;

            Paint barPaint = new Paint();
            barPaint.setColor(-855638017);
            barPaint.setAntiAlias(true);
            barPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(barLeft, barTop, barRight, barBottom), 12.0f, 12.0f, barPaint);
        } else {
            textColorPaint.setColor(Color.WHITE);
        }

        canvas.drawText(valueText, startX, startY, textColorPaint);
    }

    /**
     * Marks the measured angle with a polyline arc at 0.4 of the pointer length, in dual mode
     * between the two pointer angles, otherwise from the 0 end to primaryAngle. For 45 and 135 the
     * first swap gives start 135 and end 45, the difference is 90, and the else branch swaps them
     * back to 45..135.
     */
    public final void drawSweepArc(Canvas canvas) {
        double startAngle;
        double endAngle;

        if (this.dualPointerMode && this.secondaryPointer != null) {
            startAngle = this.primaryAngle;
            endAngle = this.secondaryAngle;
        } else {
            startAngle = 0.0d;
            endAngle = this.primaryAngle;
        }

        // Orders the pair so startAngle is the larger, which keeps the difference below
        // non-negative.
        if (!(startAngle > endAngle)) {
            double tmp = startAngle;
            startAngle = endAngle;
            endAngle = tmp;
        }

        // Take the shorter way round; beyond 180 degrees the arc wraps past 360
        double sweepAngle = startAngle - endAngle;
        if (sweepAngle > 180.0d) {
            sweepAngle = 360.0d - sweepAngle;
            endAngle = endAngle + 360.0d;
        } else {
            double temp = startAngle;
            startAngle = endAngle;
            endAngle = temp;
        }

        // Under one degree nothing is drawn, arrowheads included.
        if (sweepAngle < 1.0d) {
            return;
        }

        float arcRadius = (this.radius - this.padding) * 0.4f;
        Path arcPath = new Path();
        boolean first = true;

        // One vertex per degree, so 45..135 gives 91 points. With fractional ends such as
        // 45.5..135.2 the loop stops at 134.5, and the lineTo after it reaches the exact end.
        for (double angle = startAngle; angle <= endAngle; angle += 1.0d) {
            Point2 point = polarToPoint(arcRadius, angle);
            float x = -point.getX();
            float y = -point.getY();
            if (first) {
                arcPath.moveTo(x, y);
                first = false;
            } else {
                arcPath.lineTo(x, y);
            }
        }

        Point2 lastPoint = polarToPoint(arcRadius, endAngle);
        arcPath.lineTo(-lastPoint.getX(), -lastPoint.getY());

        Paint arcPaint = new Paint();
        arcPaint.setColor(-2448096);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8.0f);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(arcPath, arcPaint);

        drawArrowhead(canvas, arcRadius, startAngle, true);
        drawArrowhead(canvas, arcRadius, endAngle, false);
    }

    /**
     * Draws a filled triangle 20 px long and 20 px wide at its base, with its tip on the arc end.
     * Because arc points are negated, (dx, dy) = (-sin, cos) points on screen toward decreasing
     * angle; flipping it at the end makes both tips point away from the arc and puts each base
     * back along the arc.
     */
    public final void drawArrowhead(Canvas canvas, float radius, double angle, boolean atStart) {
        Point2 point = polarToPoint(radius, angle);
        float x = -point.getX();
        float y = -point.getY();

        double angleRad = Math.toRadians(angle);
        float dx = (float) (-Math.sin(angleRad));
        float dy = (float) Math.cos(angleRad);

        if (!atStart) {
            dx = -dx;
            dy = -dy;
        }

        float arrowLen = 20.0f;
        float arrowWidth = 10.0f;

        Path arrowPath = new Path();
        arrowPath.moveTo(x, y);
        // (-dy, dx) is perpendicular to (dx, dy), so the base corners lie arrowWidth to either
        // side. Example: a start at 90 gives tip (0, -r), dx = -1, dy = 0, and corners (20, -r -
        // 10) and (20, -r + 10), to the right of the tip on the arc side.
        arrowPath.lineTo(x - dx * arrowLen + (-dy * arrowWidth), y - dy * arrowLen + dx * arrowWidth);
        arrowPath.lineTo(x - dx * arrowLen - (-dy * arrowWidth), y - dy * arrowLen - dx * arrowWidth);
        arrowPath.close();

        Paint arrowPaint = new Paint();
        arrowPaint.setColor(-2448096);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, false lets the event go to views behind; otherwise every event is
        // consumed, which keeps the gesture's later MOVE and UP events coming here.
        if (!this.touchEnabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Point2 touchPoint = new Point2(event.getX(), event.getY());
                // The test is strict, so ties, including both pointers null, go to the secondary
                // pointer.
                if (this.dualPointerMode) {
                    float distToPrimary = distanceToPointer(touchPoint, this.primaryPointer);
                    float distToSecondary = distanceToPointer(touchPoint, this.secondaryPointer);
                    if (distToPrimary < distToSecondary) {
                        this.activePointer = 0;
                    } else {
                        this.activePointer = 1;
                    }
                } else {
                    this.activePointer = 0;
                }
                // The chosen pointer jumps to the touch at once, before any move.
                beginTouch(touchPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTouch(new Point2(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endTouch(new Point2(event.getX(), event.getY()));
                this.activePointer = -1;
                performClick();
                break;
        }
        return true;
    }

    /**
     * Compares the touch in view coordinates with the tip converted back from its centre offset,
     * using the same centre as onDraw; a null pointer returns Float.MAX_VALUE so it loses to any
     * placed pointer.
     */
    public final float distanceToPointer(Point2 touchPoint, Point2 pointer) {
        if (pointer == null) {
            return Float.MAX_VALUE;
        }
        float centerX = this.viewWidth / 2.0f;
        float centerY = this.viewHeight - this.bottomInset - this.padding * 2.0f;
        float pointerX = centerX + pointer.getX();
        float pointerY = centerY + pointer.getY();
        float dx = touchPoint.getX() - pointerX;
        float dy = touchPoint.getY() - pointerY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public final void beginTouch(Point2 touchPoint) {
        updatePointer(touchPoint);
    }

    public final void moveTouch(Point2 touchPoint) {
        updatePointer(touchPoint);
    }

    public final void endTouch(Point2 touchPoint) {
    }

    /**
     * Turns a touch in view coordinates into an angle and a tip offset of length radius in the
     * touch's direction. Example with centre (540, 640) and radius 480: a touch at (240, 340)
     * gives dx = dy = -300, atan2 of -135, angle 45 and an offset of about (-339.4, -339.4).
     */
    public void updatePointer(Point2 point) {
        float centerX = this.viewWidth / 2.0f;
        float centerY = this.viewHeight - this.bottomInset - this.padding * 2.0f;

        // Touches below the baseline are lifted onto it, which keeps the angle within 0..180; this
        // changes the passed Point2 itself.
        if (point.getY() > centerY) {
            point.setY(centerY);
        }

        float dx = point.getX() - centerX;
        float dy = point.getY() - centerY;

        double distance = Math.sqrt(dx * dx + dy * dy);
        // A touch exactly at the centre has no direction and would divide by zero, so it is
        // ignored.
        if (distance == 0.0d) {
            return;
        }

        float normalizedX = (float) (dx / distance * this.radius);
        float normalizedY = (float) (dy / distance * this.radius);

        // atan2 lies in -180..180. With y clamped, dy is never positive, so the result is 0..180,
        // where 360 (dy exactly 0 and dx negative) is taken as 0.
        double calculatedAngle = (Math.toDegrees(Math.atan2(dy, dx)) + 180.0d) % 360.0d;

        // Single mode, or no active pointer, always moves the primary pointer.
        if (this.dualPointerMode && this.activePointer >= 0) {
            if (this.activePointer == 0) {
                this.primaryPointer = new Point2(normalizedX, normalizedY);
                this.primaryAngle = calculatedAngle;
            } else {
                this.secondaryPointer = new Point2(normalizedX, normalizedY);
                this.secondaryAngle = calculatedAngle;
            }
        } else {
            this.primaryPointer = new Point2(normalizedX, normalizedY);
            this.primaryAngle = calculatedAngle;
        }

        invalidate();
    }

    /**
     * Returns primaryAngle only, not the difference shown by the readout in dual mode.
     */
    public double getDegrees() {
        return this.primaryAngle;
    }

    /**
     * Clamps to 0..180, so 200 becomes 180 and -5 becomes 0, then rebuilds the tip offset; before
     * layout the offset is left as it is.
     */
    public void setDegrees(double angle) {
        if (angle < 0.0d) {
            this.primaryAngle = 0.0d;
        } else if (angle > 180.0d) {
            this.primaryAngle = 180.0d;
        } else {
            this.primaryAngle = angle;
        }
        updatePrimaryPointerPosition();
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * Only the scale colour changes here; onDraw reads perspectiveMode for the cut-out and the
     * readout bar.
     */
    public void setPerspectiveMode(boolean enabled) {
        this.perspectiveMode = enabled;
        if (enabled) {
            this.scalePaint.setColor(Color.BLUE);
        } else {
            this.scalePaint.setColor(Color.WHITE);
        }
        invalidate();
    }

    /**
     * Turning the mode off keeps secondaryPointer and its angle, so turning it on again restores
     * them. Turning it on with no secondary pointer places one at 90, or at 135 from onDraw if the
     * view has no size yet.
     */
    public void setDualPointerMode(boolean enabled) {
        this.dualPointerMode = enabled;
        if (!enabled) {
            this.activePointer = -1;
        } else if (this.secondaryPointer == null) {
            this.secondaryAngle = 90.0d;
            updateSecondaryPointerPosition();
        }
        invalidate();
    }

    /**
     * Mutable float pair; the view keeps pointer tips and touch positions in it, and updatePointer
     * changes y in place.
     */
    public static class Point2 {
        public float x;
        public float y;

        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        @NonNull
        public String toString() {
            return "[x:" + this.x + ", y:" + this.y + "]";
        }
    }
}
