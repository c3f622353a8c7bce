/*
 * Receives per-frame fling movement deltas and a completion call.
 */
package gesture;

public abstract interface FlingListener
{
  public abstract void onComplete();

  public abstract void onUpdate(float dx, float dy);
}
