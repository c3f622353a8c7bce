/*
 * Click handler that only calls the groove screen's calculateWeight; reading the inputs and
 * showing the result all happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class GrooveCalculateWeightListener implements View.OnClickListener {
    private final GrooveMaterialActivity activity;

    GrooveCalculateWeightListener(GrooveMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
