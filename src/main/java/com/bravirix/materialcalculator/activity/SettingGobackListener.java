/*
 * Sends any tap to the settings screen's onBackPressed, so the button behaves the same as the
 * system back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class SettingGobackListener implements View.OnClickListener {
    private final SettingActivity activity;

    SettingGobackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
