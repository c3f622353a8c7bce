/*
 * Click handler on the settings screen that opens the feedback form as a new activity above it.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开意见反馈
 */
class FeedbackClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    FeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
