package com.baidu.mobads;

import android.app.Activity;

/**
 * Stand-in for the old Baidu Mobads SDK (not served): every load answers "no ad".
 */
public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports failure at once; onAdReady is never called.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }

    public void showAd(Activity activity) {
    }
}
