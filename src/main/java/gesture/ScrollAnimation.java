/*
 * Only stores a ScrollListener, public and also set through setListener, for the code that moves
 * the image.
 */
package gesture;

/**
 * Moves an image to a position; the listener places the image at each step.
 */
public class ScrollAnimation
{
    public ScrollListener listener;

    public void setListener(ScrollListener listener)
    {
        this.listener = listener;
    }
}
