package com.baidu.mobads;

import android.app.Activity;

/**
 * Stand-in for the old Baidu Mobads SDK (not served): the icon ad has no ad to show.
 */
public class IconsAd {

    public IconsAd(Activity activity, int[] drawables) {
    }

    /**
     * Loads and shows nothing, unlike the SDK.
     */
    public void loadAd(Activity activity) {
    }
}
