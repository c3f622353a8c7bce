/*
 * Static geometry helpers on points and on the first two pointers of a MotionEvent. They give the
 * Euclidean distance, the midpoint written into a PointF the caller supplies, and the direction
 * angle from atan2 in radians.
 */
package gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class PointMath
{
    public static float distance(PointF pointF1, PointF pointF2)
    {
        return (float) Math.sqrt((pointF1.x - pointF2.x) * (pointF1.x - pointF2.x) + (pointF1.y - pointF2.y) * (pointF1.y - pointF2.y));
    }

    public static float pointerDistance(MotionEvent event)
    {
        // Reads pointer indexes 0 and 1, so the event must carry at least two pointers.
        // ImageTouchHandler calls it only when the pointer count is above one.
        return (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
    }

    public static void computeMidpoint(float x1, float y1, float x2, float y2, PointF out)
    {
        out.x = (0.5F * (x1 + x2));
        out.y = (0.5F * (y1 + y2));
    }

    public static void midpointOf(MotionEvent event, PointF out)
    {
        computeMidpoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1), out);
    }

    public static float angleOf(float x1, float y1, float x2, float y2)
    {
        return (float)Math.atan2(y2 - y1, x2 - x1);
    }

    public static float angleBetween(PointF from, PointF to)
    {
        return angleOf(from.x, from.y, to.x, to.y);
    }
}
