/*
 * Background task that clears the stored first-run flag, and does so only when the splash activity
 * marked this launch as a first run.
 */
package com.bravirix.materialcalculator.activity;

/**
 * 闪屏后台任务：记下首次启动已完成
 */
class SplashThread implements Runnable {
    private final SplashActivity activity;

    SplashThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.firstRun) {
            activity.prefStore.putBoolean("pref_first_run", false);
        }
    }
}
