/*
 * Runs frame-by-frame animations for a gesture image view on its own thread. setCallback installs
 * a FrameCallback and starts it. run then calls step with the milliseconds since the previous
 * frame, asks the view to redraw, and calls waitForDraw in 32 ms slices until it returns true.
 * When step returns false or the wait is interrupted, the loop falls into a monitor wait, which
 * lasts until startAnimation or shutdown calls notifyAll. The running and animating flags are
 * shared between calling threads and the loop.
 */
package gesture;

import com.velrarix.view.imagebrowser.GestureImageView;

public class AnimationThread
        extends Thread
{
    public FrameCallback callback;
    public long lastFrameTime = -1L;
    public boolean running = false;
    public boolean animating = false;
    public final GestureImageView view;

    public AnimationThread(GestureImageView view, String name)
    {
        super(name);
        this.view = view;
    }

    public synchronized void startAnimation()
    {
        this.lastFrameTime = System.currentTimeMillis();
        this.animating = true;
        notifyAll();
    }

    public synchronized void shutdown()
    {
        this.running = false;
        this.animating = false;
        notifyAll();
    }

    public void setCallback(FrameCallback callback)
    {
        if (this.animating)
            pause();
        this.callback = callback;
        startAnimation();
    }

    @Override
    public void run()
    {
        this.running = true;
        while (this.running)
        {
            while ((this.animating) && (this.callback != null))
            {
                long now = System.currentTimeMillis();
                // The callback's return value decides whether another frame follows. For the first
                // frame, elapsed time is measured from startAnimation.
                this.animating = this.callback.step(this.view, now - this.lastFrameTime);
                this.view.redraw();
                this.lastFrameTime = now;
                // wait until the view has drawn the frame before stepping again
                while (this.animating)
                {
                    try
                    {
                        if (this.view.waitForDraw(32L))
                            break;
                    }
                    catch (InterruptedException e)
                    {
                        this.animating = false;
                    }
                }
            }
            synchronized (this)
            {
                if (this.running && !this.animating)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException ignored)
                    {
                    }
                }
            }
        }
    }

    public void pause()
    {
        this.animating = false;
    }
}
