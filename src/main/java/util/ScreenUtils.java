package util;

import android.content.Context;

public class ScreenUtils {

    /**
     * The status bar's height in pixels, as the system's dimension gives it; 0 where there is none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
