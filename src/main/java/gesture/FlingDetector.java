/*
 * Records the velocities of the latest fling a GestureDetector reports and consumes the event by
 * returning true. The getters return those values until the next fling overwrites them.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingDetector
        extends GestureDetector.SimpleOnGestureListener
{
    public float velocityX;
    public float velocityY;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        return true;
    }

    public float getVelocityX()
    {
        return this.velocityX;
    }

    public float getVelocityY()
    {
        return this.velocityY;
    }
}
