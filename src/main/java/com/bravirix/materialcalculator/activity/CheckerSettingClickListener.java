/*
 * Click handler that starts the settings screen from the checker plate screen, leaving the checker
 * plate screen below it.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 设置
 */
class CheckerSettingClickListener implements View.OnClickListener {
    private final CheckerplateMaterialActivity activity;

    CheckerSettingClickListener(CheckerplateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
