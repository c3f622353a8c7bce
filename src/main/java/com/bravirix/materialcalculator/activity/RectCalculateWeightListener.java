/*
 * Forwards a tap to the rectangle-tube screen's calculateWeight; all input reading and arithmetic
 * happen inside the activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class RectCalculateWeightListener implements View.OnClickListener {
    private final RectangleTubeMaterialActivity activity;

    RectCalculateWeightListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
