/*
 * Forwards every tap on its view to the welded-pipe screen's calculateWeight, and keeps no state
 * of its own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class WeldpipeCalculateWeightListener implements View.OnClickListener {
    private final WeldpipeMaterialActivity activity;

    WeldpipeCalculateWeightListener(WeldpipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
