/*
 * Logs every uncaught exception, then hands it to the default handler it replaced, so earlier
 * crash handling still runs.
 */
package app.crash;

import android.util.Log;

import com.velrarix.common.BaseApplication;

/**
 * Writes each uncaught exception to the log before the handler that was installed before it runs.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(BaseApplication application) {
        // Read before the set call; afterwards it would return this object, and the handler would
        // then call itself.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashReporter", "uncaught exception in " + thread.getName(), ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
