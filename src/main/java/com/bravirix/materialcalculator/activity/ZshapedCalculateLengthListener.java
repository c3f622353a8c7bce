/*
 * Forwards every tap on its view to the Z-profile screen's calculateLength, and keeps no state of
 * its own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class ZshapedCalculateLengthListener implements View.OnClickListener {
    private final ZshapedMaterialActivity activity;

    ZshapedCalculateLengthListener(ZshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
