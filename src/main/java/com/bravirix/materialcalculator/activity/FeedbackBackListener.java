/*
 * Click handler that sends the feedback screen's back button through that screen's own back-press
 * handling.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class FeedbackBackListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
