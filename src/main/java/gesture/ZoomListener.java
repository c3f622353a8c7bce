/*
 * Receives each frame's scale and centre, then one onComplete after the last frame's update.
 */
package gesture;

public interface ZoomListener
{
    void onComplete();

    void onUpdate(float scale, float x, float y);
}
