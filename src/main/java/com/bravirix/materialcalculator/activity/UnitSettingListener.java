/*
 * Opens the settings screen from the unit converter each time the button is tapped.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class UnitSettingListener implements View.OnClickListener {
    private final UnitChangerActivity activity;

    UnitSettingListener(UnitChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
