/*
 * Click handler that only forwards the click to the angle material screen's calculateWeight; all
 * input reading happens there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class AngleCalculateWeightClickListener implements View.OnClickListener {
    private final AngleMaterialActivity activity;

    AngleCalculateWeightClickListener(AngleMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
