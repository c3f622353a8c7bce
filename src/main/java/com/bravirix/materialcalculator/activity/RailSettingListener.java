/*
 * Opens the settings screen on tap, starting SettingActivity with an explicit intent; the rail
 * screen is not finished and stays underneath.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class RailSettingListener implements View.OnClickListener {
    private final RailMaterialActivity activity;

    RailSettingListener(RailMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
