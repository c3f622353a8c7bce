package com.qq.e.splash;

/**
 * Stand-in for the old GDT splash ad SDK (not served): splash ad callbacks.
 */
public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(int errorCode);
}
