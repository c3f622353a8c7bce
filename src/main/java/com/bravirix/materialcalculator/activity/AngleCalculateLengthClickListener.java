/*
 * Click handler that delegates to the angle material screen's calculateLength, which holds the
 * actual computation and input reading.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class AngleCalculateLengthClickListener implements View.OnClickListener {
    private final AngleMaterialActivity activity;

    AngleCalculateLengthClickListener(AngleMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
