/*
 * Forwards every tap on its view to the T-profile screen's calculateLength, and keeps no state of
 * its own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class TshapedLengthClickListener implements View.OnClickListener {
    private final TshapedMaterialActivity activity;

    TshapedLengthClickListener(TshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
