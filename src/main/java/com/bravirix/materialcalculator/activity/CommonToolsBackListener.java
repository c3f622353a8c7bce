/*
 * Click handler that routes the common tools screen's back button through that screen's normal
 * back-press handling.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class CommonToolsBackListener implements View.OnClickListener {
    private final CommonToolsMainActivity activity;

    CommonToolsBackListener(CommonToolsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
