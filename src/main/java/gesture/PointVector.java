/*
 * Holds two points and caches their distance and angle from PointMath; the calculate methods
 * refresh the cache, and calculateEndPoint goes the other way, placing end from start, length and
 * angle, so a changed length or angle can be turned back into points.
 */
package gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * A vector from start to end, kept also as length and angle so that it can be stretched and its
 * end point found again.
 */
public class PointVector
{
    public final PointF start = new PointF();
    public final PointF end = new PointF();
    public float length;
    public float angle;

    /** The vector between the first two pointers of the event. */
    public void set(MotionEvent event)
    {
        // Pointer index 1 is read without a check, so call this only with two or more pointers
        // down.
        this.start.x = event.getX(0);
        this.start.y = event.getY(0);
        this.end.x = event.getX(1);
        this.end.y = event.getY(1);
    }

    public void setStart(PointF point)
    {
        this.start.x = point.x;
        this.start.y = point.y;
    }

    public void setEnd(PointF point)
    {
        this.end.x = point.x;
        this.end.y = point.y;
    }

    public float calculateLength()
    {
        this.length = PointMath.distance(this.start, this.end);
        return this.length;
    }

    public float calculateAngle()
    {
        this.angle = PointMath.angleBetween(this.start, this.end);
        return this.angle;
    }

    /** Puts end at length along angle from start. */
    public void calculateEndPoint()
    {
        // The angle is used as radians here; e.g. start (0,0), length 10 and angle pi/2 put end at
        // about (0,10).
        this.end.x = (float) (Math.cos(this.angle) * this.length + this.start.x);
        this.end.y = (float) (Math.sin(this.angle) * this.length + this.start.y);
    }
}
