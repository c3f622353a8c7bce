/*
 * At density 2.0, 16 dp gives 32 px; the result is not rounded.
 */
package util;

import android.content.Context;

public class DensityUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
