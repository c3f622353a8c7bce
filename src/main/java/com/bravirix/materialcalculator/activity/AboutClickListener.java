/*
 * Click handler on the settings screen that opens the About screen as a new activity on top of it.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开关于
 */
class AboutClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    AboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
