/*
 * Opens the settings screen from the Z-profile screen each time the button is tapped.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class ZshapedSettingListener implements View.OnClickListener {
    private final ZshapedMaterialActivity activity;

    ZshapedSettingListener(ZshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
