/*
 * Opens the settings screen on tap, starting SettingActivity with an explicit intent; the
 * screw-thread screen is not finished and stays beneath it.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class ScrewSettingListener implements View.OnClickListener {
    private final ScrewThreadMaterialActivity activity;

    ScrewSettingListener(ScrewThreadMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
