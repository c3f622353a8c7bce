/*
 * Wraps the predictive back callback API, which exists from API level 33, so callers can register
 * a plain listener on any SDK level. register returns an opaque token. It returns null when the
 * SDK is older or an argument is null. The caller must later pass that same token, with the same
 * activity, to unregister. unregister ignores null tokens, so a null result from register is
 * harmless.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackInvokeCompat {

    public interface BackListener {
        void onBack();
    }

    public static Object register(Activity activity, BackListener listener) {
        return Build.VERSION.SDK_INT >= 33 && activity != null && listener != null ? BackCallbackApi33.register(activity, listener) : null;
    }

    public static void unregister(Activity activity, Object callback) {
        if (Build.VERSION.SDK_INT >= 33 && activity != null && callback != null) {
            BackCallbackApi33.unregister(activity, callback);
        }
    }

    /**
     * Lint's new-API warning is suppressed because these members are reached only through the
     * SDK_INT >= 33 checks above.
     */
    @SuppressLint("NewApi")
    public static final class BackCallbackApi33 {

        public static Object register(Activity activity, BackListener listener) {
            OnBackInvokedCallback callback = createCallback(listener);
            activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
            return callback;
        }

        public static void unregister(Activity activity, Object callback) {
            activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
        }

        public static OnBackInvokedCallback createCallback(BackListener listener) {
            return new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    listener.onBack();
                }
            };
        }
    }
}
