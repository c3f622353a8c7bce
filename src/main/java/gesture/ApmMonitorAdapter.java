package gesture;

/**
 * Told each new position of a scrolling image.
 */
public interface ApmMonitorAdapter
{
    void onUpdate(float x, float y);
}
