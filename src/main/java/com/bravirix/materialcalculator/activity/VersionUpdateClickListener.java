/*
 * Opens the ad SDK's app wall whenever the version-update row on the settings screen is tapped.
 * The wall object is supplied by that screen.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

import com.qq.e.appwall.GdtAppwall;

/**
 * 版本更新一栏：打开应用墙
 */
class VersionUpdateClickListener implements View.OnClickListener {
    private final SettingActivity activity;
    private final GdtAppwall appWall;

    VersionUpdateClickListener(SettingActivity activity, GdtAppwall appWall) {
        this.activity = activity;
        this.appWall = appWall;
    }

    @Override
    public void onClick(View v) {
        appWall.doShowAppWall();
    }
}
