package gesture;

/**
 * Moves an image to a position; the listener places the image at each step.
 */
public class ScrollAnimation
{
    public ApmMonitorAdapter listener;

    public void setListener(ApmMonitorAdapter listener)
    {
        this.listener = listener;
    }
}
