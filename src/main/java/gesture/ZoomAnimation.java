/*
 * Runs as a FrameCallback: each step adds the frame's elapsed time, turns it into progress from 0
 * to 1 over DURATION_MILLIS, and gives the listener the scale and centre for that point. The start
 * values are read from the view on the first frame, so reset must be called before the same object
 * runs again.
 */
package gesture;

import com.velrarix.view.imagebrowser.GestureImageView;

/**
 * Zooms an image by a factor about a centre point over a short time, one frame per step.
 */
public class ZoomAnimation
        implements FrameCallback
{
    public static final long DURATION_MILLIS = 200L;

    public float zoom;
    public float centerX;
    public float centerY;
    public ZoomListener listener;
    public boolean firstFrame = true;
    public long elapsedTotal;
    public float startScale;
    public float startX;
    public float startY;

    @Override
    public boolean step(GestureImageView view, long elapsedMillis)
    {
        if (this.firstFrame)
        {
            this.firstFrame = false;
            this.startScale = view.getScale();
            this.startX = view.getImageX();
            this.startY = view.getImageY();
        }
        this.elapsedTotal += elapsedMillis;
        // Linear and capped at 1; e.g. after 50 ms progress is 0.25.
        float progress = Math.min(1.0F, (float) this.elapsedTotal / DURATION_MILLIS);
        // zoom is a factor of the start scale: with zoom 2 and progress 0.25 the ratio is 1.25.
        float ratio = 1.0F + (this.zoom - 1.0F) * progress;
        float x = this.startX + (this.centerX - this.startX) * progress;
        float y = this.startY + (this.centerY - this.startY) * progress;
        if (this.listener != null)
        {
            this.listener.onUpdate(this.startScale * ratio, x, y);
            if (progress >= 1.0F)
                this.listener.onComplete();
        }
        // True while frames remain; false once the full duration has passed.
        return progress < 1.0F;
    }

    public void reset()
    {
        this.firstFrame = true;
        this.elapsedTotal = 0L;
    }

    public void setZoom(float zoom)
    {
        this.zoom = zoom;
    }

    public void setCenterX(float centerX)
    {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY)
    {
        this.centerY = centerY;
    }

    public void setListener(ZoomListener listener)
    {
        this.listener = listener;
    }
}
