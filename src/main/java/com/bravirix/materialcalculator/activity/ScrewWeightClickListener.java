/*
 * Forwards every tap on its view to the screw-thread screen's calculateWeight, and keeps no state
 * of its own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class ScrewWeightClickListener implements View.OnClickListener {
    private final ScrewThreadMaterialActivity activity;

    ScrewWeightClickListener(ScrewThreadMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
