/*
 * Task that leaves the splash screen by opening the main screen and then finishing the splash
 * activity.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;

/**
 * 闪屏结束，进入主界面
 */
class SplashJumpRunnable implements Runnable {
    private final SplashActivity activity;

    SplashJumpRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips the jump when the splash is already closing, so a late run does not open the main
        // screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
