/*
 * Forwards every tap on its view to the Z-profile screen's calculateWeight, and keeps no state of
 * its own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class ZshapedCalculateWeightListener implements View.OnClickListener {
    private final ZshapedMaterialActivity activity;

    ZshapedCalculateWeightListener(ZshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
