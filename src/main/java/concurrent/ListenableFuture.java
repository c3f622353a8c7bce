/*
 * A Future that also accepts completion listeners, each paired with the executor it runs on.
 */
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract interface ListenableFuture<V>
  extends Future<V>
{
  public abstract void addListener(Runnable listener, Executor executor);
}
