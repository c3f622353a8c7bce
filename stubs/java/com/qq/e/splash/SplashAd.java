package com.qq.e.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the old GDT splash ad SDK (not served): answers "no ad" at once.
 */
public class SplashAd {

    public SplashAd(Activity activity, ViewGroup container, String appId, String posId, SplashAdListener listener) {
        if (listener != null) {
            listener.onAdFailed(-1);
        }
    }
}
