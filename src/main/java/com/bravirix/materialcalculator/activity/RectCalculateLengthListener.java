/*
 * Forwards a tap to the rectangle-tube screen's calculateLength; all input reading and arithmetic
 * happen inside the activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class RectCalculateLengthListener implements View.OnClickListener {
    private final RectangleTubeMaterialActivity activity;

    RectCalculateLengthListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
