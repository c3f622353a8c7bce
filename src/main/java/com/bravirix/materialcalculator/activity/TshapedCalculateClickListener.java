/*
 * Forwards every tap on its view to the T-profile screen's calculateWeight, and keeps no state of
 * its own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class TshapedCalculateClickListener implements View.OnClickListener {
    private final TshapedMaterialActivity activity;

    TshapedCalculateClickListener(TshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
