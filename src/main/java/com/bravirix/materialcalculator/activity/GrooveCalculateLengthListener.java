/*
 * Click handler that only calls the groove screen's calculateLength; reading the inputs and
 * showing the result all happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class GrooveCalculateLengthListener implements View.OnClickListener {
    private final GrooveMaterialActivity activity;

    GrooveCalculateLengthListener(GrooveMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
