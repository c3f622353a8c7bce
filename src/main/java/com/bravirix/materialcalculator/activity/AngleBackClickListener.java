/*
 * Click handler that routes the angle material screen's back button through its normal back-press
 * handling.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class AngleBackClickListener implements View.OnClickListener {
    private final AngleMaterialActivity activity;

    AngleBackClickListener(AngleMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
