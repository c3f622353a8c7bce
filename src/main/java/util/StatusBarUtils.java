/*
 * Sets the status bar colour and icon contrast through reflection, so the class loads even where
 * the platform lacks those members. The static block resolves each member once and leaves it null
 * or zero when it is absent. setStatusBarDark then toggles the light-status-bar flag on the decor
 * view and makes the bar transparent.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static Method darkIconIntMethod;
    public static Method darkIconBoolMethod;
    public static Field statusBarColorField;
    /**
     * Stays 0 if the flag field is missing. Setting or clearing 0 leaves the visibility unchanged,
     * so setLightStatusBar then does nothing.
     */
    public static int lightStatusBarFlag;

    static {
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException e) {
            darkIconIntMethod = null;
        }

        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            darkIconBoolMethod = null;
        }

        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            statusBarColorField = null;
        }

        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Ignored
        }
    }

    public static void setStatusBarColor(Window window, int newColor) {
        WindowManager.LayoutParams currentParams = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                int currentColor = statusBarColorField.getInt(currentParams);
                // The field is written, and setAttributes called, only when the colour actually
                // changes, which avoids a window attribute update for the same value.
                if (currentColor != newColor) {
                    statusBarColorField.set(currentParams, newColor);
                    window.setAttributes(currentParams);
                }
            } catch (IllegalAccessException e) {
                // Ignored
            }
        }
    }

    public static void setLightStatusBar(View view, boolean isLight) {
        int currentVisibility = view.getSystemUiVisibility();
        int newFlags;
        if (isLight) {
            newFlags = currentVisibility | lightStatusBarFlag;
        } else {
            newFlags = currentVisibility & ~lightStatusBarFlag;
        }
        if (newFlags != currentVisibility) {
            view.setSystemUiVisibility(newFlags);
        }
    }

    public static void setStatusBarDark(Window window, boolean isDark) {
        View decorView = window.getDecorView();
        if (decorView != null) {
            // The platform's light-status-bar flag requests dark icons, which is why isDark is
            // passed here as isLight.
            setLightStatusBar(decorView, isDark);
            setStatusBarColor(window, Color.TRANSPARENT);
        }
    }
}
