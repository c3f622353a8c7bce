/*
 * Handles the interstitial ad SDK's callbacks on the splash screen: it shows the activity's
 * interstitialAd once the ad reports ready and ignores every other event.
 */
package com.bravirix.materialcalculator.activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

/**
 * 插屏广告回调：广告就绪时显示
 */
class SplashInterstitialListener implements InterstitialAdListener {
    private final SplashActivity activity;

    SplashInterstitialListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady() {
        // The ad is shown only from this callback, so an ad that fails to load shows nothing.
        activity.interstitialAd.showAd(activity);
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdClick(InterstitialAd ad) {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdFailed(String reason) {
    }
}
