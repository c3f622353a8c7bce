/*
 * Opens the settings screen on tap, starting SettingActivity with an explicit intent; the
 * rectangle-tube screen is not finished and stays beneath it.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class RectSettingListener implements View.OnClickListener {
    private final RectangleTubeMaterialActivity activity;

    RectSettingListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
