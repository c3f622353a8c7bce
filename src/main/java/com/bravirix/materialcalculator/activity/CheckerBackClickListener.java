/*
 * Click handler that routes the checker plate screen's back button through that screen's normal
 * back-press handling.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class CheckerBackClickListener implements View.OnClickListener {
    private final CheckerplateMaterialActivity activity;

    CheckerBackClickListener(CheckerplateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
