/*
 * Click handler that forwards the click to the checker plate screen's calculateWeight, where
 * inputs are read and the result is computed.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class CheckerCalculateWeightClickListener implements View.OnClickListener {
    private final CheckerplateMaterialActivity activity;

    CheckerCalculateWeightClickListener(CheckerplateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
