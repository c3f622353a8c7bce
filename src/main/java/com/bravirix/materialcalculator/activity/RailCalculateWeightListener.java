/*
 * Forwards a tap to the rail screen's calculateWeight; the inputs, the arithmetic and the result
 * display all live in the activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class RailCalculateWeightListener implements View.OnClickListener {
    private final RailMaterialActivity activity;

    RailCalculateWeightListener(RailMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
