/*
 * Opens the settings screen on tap, starting SettingActivity with an explicit intent; the plate
 * screen is not finished and stays underneath.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class PlateSettingListener implements View.OnClickListener {
    private final PlateMaterialActivity activity;

    PlateSettingListener(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
