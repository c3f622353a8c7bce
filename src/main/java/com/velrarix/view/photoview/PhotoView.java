/*
 * Draws the picture through an image matrix that updateMatrix rebuilds from four values:
 * rotateDegrees, the user scale, and the pan offsets translateX and translateY. Pinch and double
 * tap change the scale, drags change the offsets, and size changes, new pictures and rotateTo also
 * rebuild the matrix. Touches reach the detectors only after enable; before that the view handles
 * them like a plain image view.
 */
package com.velrarix.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its picture to the view, turns it to a given angle and, once enabled,
 * zooms with a pinch or a double tap and pans with a drag.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Pinch zoom is kept between 1, the fitted size, and this factor.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix photoMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean zoomEnabled;
    private boolean rotateEnabled;
    private float rotateDegrees;
    private float scale = 1f;
    private float translateX;
    private float translateY;

    public PhotoView(Context context) {
        super(context);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies and clamps, e.g. 2.0 times a factor of 3 becomes 4; the pan
                // offsets are left as they are.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                updateMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above the fit goes back to it, otherwise it jumps to 2.5; the
                // pan is cleared either way.
                scale = scale > 1f ? 1f : DOUBLE_TAP_SCALE;
                translateX = 0;
                translateY = 0;
                updateMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size drags are not handled, so the picture cannot be moved off
                // centre.
                if (scale <= 1f) {
                    return false;
                }
                // The distances are the last position minus the new one, so they are subtracted to
                // follow the finger.
                translateX -= distanceX;
                translateY -= distanceY;
                updateMatrix();
                return true;
            }
        });
    }

    /** Turns zoom and pan on. */
    public void enable() {
        zoomEnabled = true;
    }

    /** Lets rotateTo turn the picture. */
    public void enableRotate() {
        rotateEnabled = true;
    }

    /** Turns the picture to degrees (clockwise) about its centre, fitted to the view again. */
    public void rotateTo(float degrees) {
        if (rotateEnabled) {
            rotateDegrees = degrees;
            updateMatrix();
        }
    }

    /** The picture is always fitted to the centre of the view; the type asked for is kept as MATRIX. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once enabled every event is consumed here and the superclass never sees it, so the
        // view's click and long-press listeners are not fired.
        return true;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // The super constructor sets the drawable before this class's fields exist.
        if (drawable == null || photoMatrix == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        // A turn rounding to 90 or 270 degrees swaps width and height for the fit; e.g. 80 degrees
        // rounds to one quarter turn, and -90 also counts.
        boolean quarterTurn = Math.round(rotateDegrees / 90f) % 2 != 0;
        float fittedWidth = quarterTurn ? drawableHeight : drawableWidth;
        float fittedHeight = quarterTurn ? drawableWidth : drawableHeight;
        // E.g. a 400x200 picture turned 90 degrees in a 300x300 view fits as 200x400, so fit is
        // min(1.5, 0.75) = 0.75.
        float fit = Math.min(getWidth() / fittedWidth, getHeight() / fittedHeight);
        // Order matters: centre the picture on the origin, turn and scale it about that centre,
        // then move it to the view centre plus the pan.
        photoMatrix.reset();
        photoMatrix.postTranslate(-drawableWidth / 2f, -drawableHeight / 2f);
        photoMatrix.postRotate(rotateDegrees);
        photoMatrix.postScale(fit * scale, fit * scale);
        photoMatrix.postTranslate(getWidth() / 2f + translateX, getHeight() / 2f + translateY);
        setImageMatrix(photoMatrix);
    }
}
