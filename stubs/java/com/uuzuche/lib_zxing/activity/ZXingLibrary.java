/* Stand-in for the ZXing wrapper zxing-library (com.uuzuche.lib_zxing), which Maven Central does not serve. The
 * camera is a device: the capture screen shows its layout but reads no frames, so it reports no scan. */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    /** The library keeps the screen's size for its scanner frame; the stand-in draws no frame. */
    public static void initDisplayOpinion(Context context) {
    }
}
