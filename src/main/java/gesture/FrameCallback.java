/*
 * One animation frame: it advances by the elapsed milliseconds and returns whether to continue.
 */
package gesture;

import com.velrarix.view.imagebrowser.GestureImageView;

public abstract interface FrameCallback
{
  public abstract boolean step(GestureImageView view, long elapsedMillis);
}
