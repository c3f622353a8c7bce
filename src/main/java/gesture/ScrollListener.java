/*
 * Single-method callback taking the image's new x and y.
 */
package gesture;

/**
 * Told each new position of a scrolling image.
 */
public interface ScrollListener
{
    void onUpdate(float x, float y);
}
