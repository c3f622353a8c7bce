/*
 * Keeps the picture's centre (imageX, imageY) and scale as plain fields that onDraw reads each
 * frame and that the gesture package writes through setPosition and setScale. A picture is fitted
 * only once both it and the view have a size: setImageDrawable does this at once if it can, or
 * else onLayout does it on the next layout, building a fresh ImageTouchHandler whose zoom bounds
 * come from the fitted scale. animationStart runs frames on a daemon AnimationThread, and drawLock
 * lets that thread wait until onDraw has drawn before it goes on. The thread is shut down when the
 * view leaves its window.
 */
package com.velrarix.view.imagebrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import gesture.AnimationThread;
import gesture.FrameCallback;
import gesture.ImageTouchHandler;

/**
 * An image view the gesture package moves and zooms: the picture is drawn centred on (imageX,
 * imageY) at the given scale, starting fitted to the view. Pinch and double tap zoom, a drag or
 * fling pans, a single tap is a click.
 */
public class GestureImageView extends ImageView {

    /** Told of the view's gestures; none is set by the screens. */
    public interface GestureImageViewListener {
    }

    /**
     * Starts with no permits; every onDraw adds one and each waitForDraw takes one, so permits
     * from draws nobody waited for pile up and let later waits return at once.
     */
    private final Semaphore drawLock = new Semaphore(0);
    private ImageTouchHandler touchHandler;
    private AnimationThread animationThread;
    private OnClickListener clickListener;
    private GestureImageViewListener gestureImageViewListener;
    private float imageX;
    private float imageY;
    /**
     * The drawing scale; startingScale below is the fitted scale that isZoomed and the handler's
     * zoom bounds are measured against.
     */
    private float scale = 1f;
    private float startingScale = 1f;

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture is fitted again, at once when the view has its size, else at its layout.
        touchHandler = null;
        if (getWidth() > 0 && getImageWidth() > 0) {
            setupTouch();
        } else {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit divides by the picture width, so both sizes must be known first; otherwise the
        // scale would come out infinite.
        if (touchHandler == null && getImageWidth() > 0 && getWidth() > 0) {
            setupTouch();
        }
    }

    /**
     * Fits the whole picture inside the view, so the smaller ratio wins; e.g. a 1000x500 picture
     * in a 500x500 view gives 0.5 and 1.0, so the scale is 0.5 and zoom is bounded from 0.25 to
     * 2.5.
     */
    private void setupTouch() {
        int width = getWidth();
        int height = getHeight();
        float fitWidth = (float) width / getImageWidth();
        float fitHeight = (float) height / getImageHeight();
        startingScale = Math.min(fitWidth, fitHeight);
        scale = startingScale;
        imageX = width / 2f;
        imageY = height / 2f;
        touchHandler = new ImageTouchHandler(this, width, height);
        touchHandler.setViewWidth(width);
        touchHandler.setViewHeight(height);
        touchHandler.setFitScale(fitWidth);
        touchHandler.setFillScale(fitHeight);
        touchHandler.setMinScale(startingScale / 2f);
        touchHandler.setMaxScale(startingScale * 5f);
        // A listener set before this handler existed is handed over here, so it also reaches
        // handlers made for later pictures.
        touchHandler.setOnClickListener(clickListener);
        // Touches now go to the handler before the view's own touch handling.
        setOnTouchListener(touchHandler);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Kept in a field so setupTouch can pass it on when a new picture brings a new handler.
        clickListener = listener;
        super.setOnClickListener(listener);
        if (touchHandler != null) {
            touchHandler.setOnClickListener(listener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && getImageWidth() > 0) {
            int width = getImageWidth();
            int height = getImageHeight();
            // Until the first fit the picture is still shown fitted and centred, worked out afresh
            // on every frame.
            if (touchHandler == null) {
                imageX = getWidth() / 2f;
                imageY = getHeight() / 2f;
                scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
            }
            canvas.save();
            canvas.translate(imageX, imageY);
            canvas.scale(scale, scale);
            // Bounds are centred on the origin so the translate and scale above act about the
            // picture's centre; width - width / 2 keeps odd sizes whole, e.g. width 5 gives -2 to
            // 3.
            drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
            drawable.draw(canvas);
            canvas.restore();
        }
        // Released on every draw, even with no picture, so an animation thread waiting in
        // waitForDraw is let go.
        drawLock.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frames being run against a detached view; a later animationStart makes a new
        // thread.
        if (animationThread != null) {
            animationThread.shutdown();
            animationThread = null;
        }
        super.onDetachedFromWindow();
    }

    /** Runs the animation's frames on the animation thread, each after the last one was drawn. */
    public void animationStart(FrameCallback callback) {
        // One thread serves all animations of this view; later calls only hand it a new callback.
        if (animationThread == null) {
            animationThread = new AnimationThread(this, "GestureImageViewAnimator");
            // As a daemon the thread does not keep the process alive.
            animationThread.setDaemon(true);
            animationThread.start();
        }
        animationThread.setCallback(callback);
    }

    public void animationStop() {
        if (animationThread != null) {
            // The thread object is kept for the next animationStart; only onDetachedFromWindow
            // shuts it down.
            animationThread.pause();
        }
    }

    /** True once a frame was drawn within timeoutMillis. */
    public boolean waitForDraw(long timeoutMillis) throws InterruptedException {
        return drawLock.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void redraw() {
        // postInvalidate may be called off the main thread, as from the animation thread.
        postInvalidate();
    }

    /** Back to the fitted size in the centre. */
    public void reset() {
        // Before the first fit there is no handler, and onDraw already shows the picture fitted.
        if (touchHandler != null) {
            touchHandler.reset();
        }
    }

    public GestureImageViewListener getGestureImageViewListener() {
        return gestureImageViewListener;
    }

    public int getImageWidth() {
        Drawable drawable = getDrawable();
        // No picture counts as size 0, which the fit and draw checks treat as nothing to show.
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    public int getImageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getImageX() {
        return imageX;
    }

    public float getImageY() {
        return imageY;
    }

    public void setPosition(float x, float y) {
        imageX = x;
        imageY = y;
    }

    public float getCenterX() {
        return getWidth() / 2f;
    }

    public float getCenterY() {
        return getHeight() / 2f;
    }

    /**
     * Rounded on-screen size; e.g. a 1000 px wide picture at scale 0.5 gives 500.
     */
    public int getScaledWidth() {
        return Math.round(getImageWidth() * scale);
    }

    public int getScaledHeight() {
        return Math.round(getImageHeight() * scale);
    }

    public boolean isLandscape() {
        // A square picture counts as landscape.
        return getImageWidth() >= getImageHeight();
    }

    public int getDeviceOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /** True while the picture is shown larger than it first fitted. */
    boolean isZoomed() {
        // The 1% margin keeps float rounding after zooming back to the fit from counting as
        // zoomed; with a fit of 0.5 the picture counts as zoomed only above 0.505.
        return scale > startingScale * 1.01f;
    }
}
