/*
 * Splash-ad callback that starts the splash activity's jump timer when the ad closes or fails, so
 * the app moves on in either case.
 */
package com.bravirix.materialcalculator.activity;

import com.qq.e.splash.SplashAdListener;

/**
 * 开屏广告回调：广告结束或没有广告时启动跳转定时器
 */
class SplashScreenListener implements SplashAdListener {
    private final SplashActivity activity;

    SplashScreenListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdDismissed() {
        activity.startSplashTimer();
    }

    @Override
    public void onAdFailed(int errorCode) {
        // The error code is not inspected, and every failure takes the same path as a dismissal.
        activity.startSplashTimer();
    }
}
