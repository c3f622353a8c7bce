package com.baidu.mobads;

/**
 * Stand-in for the old Baidu Mobads SDK (not served): interstitial ad callbacks.
 */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
