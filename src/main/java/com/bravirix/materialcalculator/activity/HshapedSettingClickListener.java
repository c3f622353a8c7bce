/*
 * Click handler that opens SettingActivity on top of the H-shaped screen; that screen is not
 * finished, so leaving settings returns to it.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class HshapedSettingClickListener implements View.OnClickListener {
    private final HshapedMaterialActivity activity;

    HshapedSettingClickListener(HshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
