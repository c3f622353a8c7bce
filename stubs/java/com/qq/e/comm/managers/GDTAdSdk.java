/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public final class GDTAdSdk {
    /** Code and text of the answer every load gets while no test asked for ads. */
    public static final int NO_AD_CODE = 5004;
    public static final String NO_AD_MESSAGE = "no ad";

    private static volatile boolean testAdFill = false;
    private static Context context;
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.context = context;
        GDTAdSdk.appId = appId;
    }

    public static void start(OnStartListener listener) {
        if (listener != null) {
            // Answers success at once on the calling thread, with no check that initWithoutStart
            // ran, whereas the SDK can report onStartFailed.
            listener.onStartSuccess();
        }
    }

    /** Test switch: true makes every load deliver an ad, false (the default) answers "no ad". */
    public static void setTestAdFill(boolean fill) {
        testAdFill = fill;
    }

    public static boolean isTestAdFill() {
        return testAdFill;
    }

    public static AdError noAdError() {
        return new AdError(NO_AD_CODE, NO_AD_MESSAGE);
    }

    /** Callbacks come later on the main thread, as the SDK's do. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
