/*
 * Steps a decaying fling. Each frame moves by velocity times elapsed seconds, then multiplies both
 * velocities by the friction factor and reports the move to the listener. The listener is told
 * onComplete once both speeds are 10 or below.
 */
package gesture;

import com.velrarix.view.imagebrowser.GestureImageView;

public class FlingAnimation
        implements FrameCallback
{
    public float velocityX;
    public float velocityY;
    public FlingListener listener;
    public float friction = 0.95F;
    public final float minSpeed = 10.0F;

    @Override
    public boolean step(GestureImageView view, long elapsedMillis)
    {
        boolean keepGoing = false;
        float seconds = (float)elapsedMillis / 1000.0F;
        float dx = this.velocityX * seconds;
        float dy = this.velocityY * seconds;
        this.velocityX *= this.friction;
        this.velocityY *= this.friction;
        // Example: a velocity of 1000 shrinks by 0.95 per frame and is about 9.9 after the 90th
        // frame, so that step returns false.
        if ((Math.abs(this.velocityX) > this.minSpeed) || (Math.abs(this.velocityY) > this.minSpeed))
            keepGoing = true;
        if (this.listener == null)
            return keepGoing;
        this.listener.onUpdate(dx, dy);
        if (!keepGoing)
            this.listener.onComplete();
        return keepGoing;
    }

    public void setListener(FlingListener listener)
    {
        this.listener = listener;
    }

    public void setVelocityX(float velocityX)
    {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY)
    {
        this.velocityY = velocityY;
    }
}
