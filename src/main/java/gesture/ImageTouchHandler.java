/*
 * Turns touch events on a gesture image view into panning, pinch zoom, double-tap zoom, flings and
 * clicks. onTouch passes each event first through the tap detector, then the fling detector, then
 * its own down, move and up handling. Movement changes imageOffset, clamps it to the bounds
 * updateBounds derives from the current scale, and writes it to the view. Animations run through
 * the view: fling steps call pan, zoom steps call zoomTo, and the zoom ends with settle. settle
 * recentres any axis that does not overflow and may snap the image to its fit or fill scale.
 */
package gesture;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velrarix.view.imagebrowser.GestureImageView;

public class ImageTouchHandler
        implements View.OnTouchListener
{
    /**
     * Set for the length of a double-tap zoom. While it is true, onTouch ignores every event and
     * single taps produce no click.
     */
    public boolean animating;
    /**
     * True once a pan has moved the image. It is cleared on ACTION_DOWN and when a fling
     * completes, and it suppresses the click after a drag.
     */
    public boolean moved;
    public boolean touching;
    /**
     * Centre of the viewport, where an image that does not overflow is placed.
     */
    public float centerX;
    public float centerY;
    /**
     * Scale at the start of the current pinch. Pinch ratios multiply it, and settle copies the
     * final scale into it.
     */
    public float baseScale;
    public float currentScale;
    /**
     * Bounds for imageOffset. They start as the whole viewport, and updateBounds narrows them on
     * each axis where the scaled image overflows.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float maxScale;
    public float minScale;
    public float fitScale;
    public float fillScale;
    public float initialScale;
    /**
     * Whether the scaled image is wider or taller than the viewport; pan moves only an overflowing
     * axis.
     */
    public boolean overflowX;
    public boolean overflowY;
    public boolean scaling;
    /**
     * Finger distance when the pinch began. Zero means no pinch is in progress, so the next
     * two-finger move records start values instead of zooming.
     */
    public float pinchStartDistance;
    public final PointF touchPoint;
    public final PointF lastTouchPoint;
    /**
     * Position of the image centre in view coordinates, as passed to setPosition.
     */
    public final PointF imageOffset;
    public final PointF midPoint;
    /**
     * Vector from the pinch midpoint to the image centre at pinch start. Its length is divided by
     * baseScale so it can be rescaled to any target scale.
     */
    public final PointVector pinchStartTracker;
    public final PointVector pinchTracker;
    public final ScrollAnimation scrollAnimation;
    public final ZoomAnimation zoomAnimation;
    public final FlingAnimation flingAnimation;
    public final FlingDetector flingDetector;
    public final GestureDetector tapDetector;
    public final GestureDetector flingGestureDetector;
    public View.OnClickListener clickListener;
    /**
     * Size passed to the constructor, used for bounds and centring. viewWidth and viewHeight are
     * set separately and are read only by the double-tap choices.
     */
    public final int viewportWidth;
    public final int viewportHeight;
    public final int imageWidth;
    public final int imageHeight;
    public final GestureImageView imageView;
    public int viewWidth;
    public int viewHeight;

    public ImageTouchHandler(GestureImageView view, int width, int height)
    {
        this.animating = false;
        this.touchPoint = new PointF();
        this.lastTouchPoint = new PointF();
        this.imageOffset = new PointF();
        this.midPoint = new PointF();
        this.pinchStartTracker = new PointVector();
        this.pinchTracker = new PointVector();
        this.touching = false;
        this.animating = false;
        this.baseScale = 1.0F;
        this.currentScale = 1.0F;
        this.minX = 0.0F;
        this.minY = 0.0F;
        this.maxX = 0.0F;
        this.maxY = 0.0F;
        this.maxScale = 5.0F;
        this.minScale = 0.25F;
        this.fitScale = 1.0F;
        this.fillScale = 1.0F;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.initialScale = 0.0F;
        this.overflowX = false;
        this.overflowY = false;
        this.scaling = false;
        this.moved = false;
        this.imageView = view;
        this.viewportWidth = width;
        this.viewportHeight = height;
        this.centerX = (width / 2.0F);
        this.centerY = (height / 2.0F);
        // Image size, starting scale and starting position are read from the view once, here.
        this.imageWidth = view.getImageWidth();
        this.imageHeight = view.getImageHeight();
        this.initialScale = view.getScale();
        this.currentScale = this.initialScale;
        this.baseScale = this.initialScale;
        this.maxX = width;
        this.maxY = height;
        this.minX = 0.0F;
        this.minY = 0.0F;
        this.imageOffset.x = view.getImageX();
        this.imageOffset.y = view.getImageY();
        this.flingDetector = new FlingDetector();
        this.flingAnimation = new FlingAnimation();
        this.zoomAnimation = new ZoomAnimation();
        this.scrollAnimation = new ScrollAnimation();
        this.flingAnimation.setListener(new FlingListener()
        {
            @Override
            public void onUpdate(float dx, float dy)
            {
                // Each fling step builds its target from touchPoint, so pan applies the step's
                // delta on top of the last panned position.
                ImageTouchHandler.this.pan(ImageTouchHandler.this.touchPoint.x + dx, ImageTouchHandler.this.touchPoint.y + dy);
            }

            @Override
            public void onComplete()
            {
                ImageTouchHandler.this.moved = false;
            }
        });
        this.zoomAnimation.setZoom(2.0F);
        this.zoomAnimation.setListener(new ZoomListener()
        {
            @Override
            public void onUpdate(float scale, float x, float y)
            {
                // Zoom steps outside minScale to maxScale are dropped, not clamped.
                if ((scale <= ImageTouchHandler.this.maxScale) && (scale >= ImageTouchHandler.this.minScale))
                    ImageTouchHandler.this.zoomTo(scale, x, y);
            }

            @Override
            public void onComplete()
            {
                ImageTouchHandler.this.animating = false;
                // Once the zoom ends, touch handling resumes and settle recentres the image and
                // may snap its scale.
                ImageTouchHandler.this.settle();
            }
        });
        this.scrollAnimation.setListener(new ScrollListener()
        {
            @Override
            public void onUpdate(float x, float y)
            {
                ImageTouchHandler.this.imageView.setPosition(x, y);
                ImageTouchHandler.this.imageView.redraw();
            }
        });
        // A single tap becomes a click only when no zoom is running and the gesture did not pan. A
        // double tap always starts the zoom animation and consumes the event.
        this.tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                if ((!ImageTouchHandler.this.animating) && (!ImageTouchHandler.this.moved) && (ImageTouchHandler.this.clickListener != null))
                {
                    ImageTouchHandler.this.clickListener.onClick(ImageTouchHandler.this.imageView);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                ImageTouchHandler.this.startDoubleTapZoom(e);
                return true;
            }
        });
        this.flingGestureDetector = new GestureDetector(view.getContext(), this.flingDetector);
        view.getGestureImageViewListener();
        // Runs after currentScale is set, so the first bounds match the starting scale.
        updateBounds();
    }

    /**
     * Clamps imageOffset into the rectangle from minX, minY to maxX, maxY, one axis at a time.
     */
    public void clampOffset()
    {
        if (this.imageOffset.x < this.minX)
            this.imageOffset.x = this.minX;
        else if (this.imageOffset.x > this.maxX)
            this.imageOffset.x = this.maxX;
        if (this.imageOffset.y < this.minY)
            this.imageOffset.y = this.minY;
        else if (this.imageOffset.y > this.maxY)
            this.imageOffset.y = this.maxY;
    }

    public void updateBounds()
    {
        // Example: a 1000 px image at scale 1.5 in a 1080 px viewport is 1500 px wide and
        // overflows by 420. With centre 540, the image centre may then range from 330 to 750.
        int scaledWidth = Math.round(this.imageWidth * this.currentScale);
        int scaledHeight = Math.round(this.imageHeight * this.currentScale);
        this.overflowX = scaledWidth > this.viewportWidth;
        this.overflowY = scaledHeight > this.viewportHeight;
        if (this.overflowX)
        {
            float halfOverflowX = (scaledWidth - this.viewportWidth) / 2.0F;
            this.minX = (this.centerX - halfOverflowX);
            this.maxX = (halfOverflowX + this.centerX);
        }
        // Bounds on an axis that does not overflow are left as they were.
        if (this.overflowY)
        {
            float halfOverflowY = (scaledHeight - this.viewportHeight) / 2.0F;
            this.minY = (this.centerY - halfOverflowY);
            this.maxY = (halfOverflowY + this.centerY);
        }
    }

    public boolean pan(float x, float y)
    {
        // The edges come from the view's current scale and centre, not from currentScale. For
        // example, a 2000 px wide image centred at 540 has its left edge at -460, so a rightward
        // drag keeps the touch stream because the image can still move right.
        float scaledWidth = this.imageView.getScale() * this.imageView.getImageWidth();
        float left = this.imageView.getImageX() - scaledWidth / 2.0F;
        float right = scaledWidth + left;
        this.touchPoint.x = x;
        this.touchPoint.y = y;
        float dx = x - this.lastTouchPoint.x;
        float dy = y - this.lastTouchPoint.y;
        // keep the touch stream while the image still has room to move in the drag direction
        if (dx >= 0.0F)
            this.imageView.getParent().requestDisallowInterceptTouchEvent((int)left < 0);
        else
            this.imageView.getParent().requestDisallowInterceptTouchEvent((int)right > this.viewportWidth);
        // A zero delta leaves lastTouchPoint unchanged. Otherwise the delta is applied only on
        // overflowing axes and clamped, and the touch point becomes the new reference even when
        // nothing could move.
        if ((dx != 0.0F) || (dy != 0.0F))
        {
            if (this.overflowX)
                this.imageOffset.x += dx;
            if (this.overflowY)
                this.imageOffset.y += dy;
            clampOffset();
            this.lastTouchPoint.x = this.touchPoint.x;
            this.lastTouchPoint.y = this.touchPoint.y;
            // Returns true only when some axis can move. That tells onTouch to redraw and marks
            // the gesture as moved, so it does not count as a click.
            if ((this.overflowX) || (this.overflowY))
            {
                this.imageView.setPosition(this.imageOffset.x, this.imageOffset.y);
                this.moved = true;
                return true;
            }
        }
        return false;
    }

    public void zoomTo(float scale, float x, float y)
    {
        this.currentScale = scale;
        // An out-of-range scale is clamped and the requested centre is ignored, so the current
        // offset stays. Only an in-range scale moves the centre.
        if (this.currentScale > this.maxScale)
            this.currentScale = this.maxScale;
        else if (this.currentScale < this.minScale)
            this.currentScale = this.minScale;
        else
        {
            this.imageOffset.x = x;
            this.imageOffset.y = y;
        }
        // Bounds are recomputed for the new scale, so later pans and settle clamp against its
        // limits.
        updateBounds();
        this.imageView.setScale(this.currentScale);
        this.imageView.setPosition(this.imageOffset.x, this.imageOffset.y);
        this.imageView.redraw();
    }

    public void settle()
    {
        // Ends any pinch. Clearing pinchStartDistance makes the next two-finger move record fresh
        // start values, and the settled scale becomes the base for the next pinch.
        this.scaling = false;
        this.pinchStartDistance = 0.0F;
        this.baseScale = this.currentScale;
        // An axis that does not overflow is recentred before clamping.
        if (!this.overflowX)
            this.imageOffset.x = this.centerX;
        if (!this.overflowY)
            this.imageOffset.y = this.centerY;
        clampOffset();
        // When neither axis overflows, the image snaps to fitScale if it is landscape and to
        // fillScale otherwise.
        if ((!this.overflowX) && (!this.overflowY))
        {
            if (this.imageView.isLandscape())
            {
                this.currentScale = this.fitScale;
                this.baseScale = this.fitScale;
            }
            else
            {
                this.currentScale = this.fillScale;
                this.baseScale = this.fillScale;
            }
        }
        this.imageView.setScale(this.currentScale);
        this.imageView.setPosition(this.imageOffset.x, this.imageOffset.y);
        this.imageView.redraw();
    }

    public void reset()
    {
        // Restores the starting scale, centres the image, and recomputes the bounds for that
        // scale.
        this.currentScale = this.initialScale;
        this.imageOffset.x = this.centerX;
        this.imageOffset.y = this.centerY;
        updateBounds();
        this.imageView.setScale(this.currentScale);
        this.imageView.setPosition(this.imageOffset.x, this.imageOffset.y);
        this.imageView.redraw();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // While a double-tap zoom runs, or when the tap detector consumes the event, nothing else
        // happens. The method always returns true, so the view keeps receiving the gesture.
        if (!this.animating && !this.tapDetector.onTouchEvent(event))
        {
            // A fling detected on a single-finger event starts the fling animation and the same
            // event is still handled below, so an ACTION_UP that ends a fling also settles.
            if ((event.getPointerCount() == 1) && (this.flingGestureDetector.onTouchEvent(event)))
                startFling();
            if (event.getAction() == MotionEvent.ACTION_UP)
                settle();
            else if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // A new touch stops any running animation and makes the press point the reference
                // for panning.
                cancelAnimation();
                this.lastTouchPoint.x = event.getX();
                this.lastTouchPoint.y = event.getY();
                this.moved = false;
                this.touching = true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                if (event.getPointerCount() > 1)
                {
                    // Two fingers claim the touch stream from the parent for the whole pinch.
                    // scaling then blocks panning until settle clears it on ACTION_UP.
                    this.imageView.getParent().requestDisallowInterceptTouchEvent(true);
                    this.scaling = true;
                    if (this.pinchStartDistance > 0.0F)
                    {
                        this.pinchTracker.set(event);
                        this.pinchTracker.calculateLength();
                        float distance = this.pinchTracker.length;
                        if (this.pinchStartDistance != distance)
                        {
                            // Example: fingers moving from 200 px to 300 px apart with baseScale 2
                            // give a ratio of 1.5 and a scale of 3. A move whose scale would
                            // exceed maxScale is skipped.
                            float ratio = distance / this.pinchStartDistance;
                            float scale = ratio * this.baseScale;
                            if (scale <= this.maxScale)
                            {
                                // scale the vector from the pinch midpoint to the image centre to find the new centre
                                this.pinchStartTracker.length *= scale;
                                this.pinchStartTracker.calculateEndPoint();
                                // Dividing back restores the normalised length, so every move
                                // scales from the same start vector instead of compounding.
                                this.pinchStartTracker.length /= scale;
                                zoomTo(scale, this.pinchStartTracker.end.x, this.pinchStartTracker.end.y);
                            }
                        }
                    }
                    else
                    {
                        // The first two-finger move of a pinch records the finger distance, the
                        // midpoint, and the vector from the midpoint to the image centre. Dividing
                        // that vector by baseScale lets each later move multiply it by the new
                        // scale.
                        this.pinchStartDistance = PointMath.pointerDistance(event);
                        PointMath.midpointOf(event, this.midPoint);
                        this.pinchStartTracker.setStart(this.midPoint);
                        this.pinchStartTracker.setEnd(this.imageOffset);
                        this.pinchStartTracker.calculateLength();
                        this.pinchStartTracker.calculateAngle();
                        this.pinchStartTracker.length /= this.baseScale;
                    }
                }
                else if (!this.touching)
                {
                    // A move that arrives without a handled down starts a drag here and takes the
                    // image position from the view.
                    this.touching = true;
                    this.lastTouchPoint.x = event.getX();
                    this.lastTouchPoint.y = event.getY();
                    this.imageOffset.x = this.imageView.getImageX();
                    this.imageOffset.y = this.imageView.getImageY();
                }
                else if (!this.scaling && pan(event.getX(), event.getY()))
                {
                    // Redraws only when pan actually moved the image.
                    this.imageView.redraw();
                }
            }
        }
        return true;
    }

    public final void startFling()
    {
        // Uses the velocities from the fling detector's latest onFling, which onTouch has just fed
        // with this event.
        this.flingAnimation.setVelocityX(this.flingDetector.getVelocityX());
        this.flingAnimation.setVelocityY(this.flingDetector.getVelocityY());
        this.imageView.animationStart(this.flingAnimation);
    }

    public final void cancelAnimation()
    {
        this.imageView.animationStop();
    }

    public final void startDoubleTapZoom(MotionEvent event)
    {
        // Blocks touch handling until the zoom's onComplete clears the flag, and resets the reused
        // zoom animation.
        this.animating = true;
        this.zoomAnimation.reset();
        float zoom;
        // choose the target zoom and its centre from image shape, device orientation and current size
        if (this.imageView.isLandscape())
        {
            if (this.imageView.getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT)
            {
                if (this.imageView.getScaledHeight() < this.viewHeight)
                {
                    // The zoom is computed relative to the current scale: fillScale 2 with
                    // currentScale 0.5 gives 4. The centre keeps the tapped x while staying
                    // vertically centred.
                    zoom = this.fillScale / this.currentScale;
                    this.zoomAnimation.setCenterX(event.getX());
                    this.zoomAnimation.setCenterY(this.imageView.getCenterY());
                }
                else
                {
                    zoom = this.fitScale / this.currentScale;
                    this.zoomAnimation.setCenterX(this.imageView.getCenterX());
                    this.zoomAnimation.setCenterY(this.imageView.getCenterY());
                }
            }
            else
            {
                int scaledWidth = this.imageView.getScaledWidth();
                // When the image exactly fills the view width, the target is four times the
                // current scale, centred on the tap. Narrower or wider images go to fitScale,
                // centred horizontally.
                if (scaledWidth == this.viewWidth)
                {
                    zoom = this.currentScale * 4.0F;
                    this.zoomAnimation.setCenterX(event.getX());
                    this.zoomAnimation.setCenterY(event.getY());
                }
                else if (scaledWidth < this.viewWidth)
                {
                    zoom = this.fitScale / this.currentScale;
                    this.zoomAnimation.setCenterX(this.imageView.getCenterX());
                    this.zoomAnimation.setCenterY(event.getY());
                }
                else
                {
                    zoom = this.fitScale / this.currentScale;
                    this.zoomAnimation.setCenterX(this.imageView.getCenterX());
                    this.zoomAnimation.setCenterY(this.imageView.getCenterY());
                }
            }
        }
        else if (this.imageView.getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT)
        {
            // For a non-landscape image on a portrait device, the same three cases are decided by
            // height against viewHeight and target fillScale.
            int scaledHeight = this.imageView.getScaledHeight();
            if (scaledHeight == this.viewHeight)
            {
                zoom = this.currentScale * 4.0F;
                this.zoomAnimation.setCenterX(event.getX());
                this.zoomAnimation.setCenterY(event.getY());
            }
            else if (scaledHeight < this.viewHeight)
            {
                zoom = this.fillScale / this.currentScale;
                this.zoomAnimation.setCenterX(event.getX());
                this.zoomAnimation.setCenterY(this.imageView.getCenterY());
            }
            else
            {
                zoom = this.fillScale / this.currentScale;
                this.zoomAnimation.setCenterX(this.imageView.getCenterX());
                this.zoomAnimation.setCenterY(this.imageView.getCenterY());
            }
        }
        else if (this.imageView.getScaledWidth() < this.viewWidth)
        {
            // For a non-landscape image on a non-portrait device, an image narrower than the view
            // goes to fitScale and keeps the tapped y; otherwise it goes to fillScale, centred.
            zoom = this.fitScale / this.currentScale;
            this.zoomAnimation.setCenterX(this.imageView.getCenterX());
            this.zoomAnimation.setCenterY(event.getY());
        }
        else
        {
            zoom = this.fillScale / this.currentScale;
            this.zoomAnimation.setCenterX(this.imageView.getCenterX());
            this.zoomAnimation.setCenterY(this.imageView.getCenterY());
        }
        // The computed zoom replaces the default of 2 that the constructor set.
        this.zoomAnimation.setZoom(zoom);
        this.imageView.animationStart(this.zoomAnimation);
    }

    /**
     * viewWidth and viewHeight are 0 until these setters run, so before then any positive scaled
     * size counts as larger than the view.
     */
    public void setViewHeight(int viewHeight)
    {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth)
    {
        this.viewWidth = viewWidth;
    }

    public void setFitScale(float fitScale)
    {
        this.fitScale = fitScale;
    }

    public void setFillScale(float fillScale)
    {
        this.fillScale = fillScale;
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        this.clickListener = onClickListener;
    }

    /**
     * maxScale and minScale bound zoomTo and the zoom listener; the pinch checks only maxScale.
     */
    public void setMaxScale(float maxScale)
    {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale)
    {
        this.minScale = minScale;
    }
}
