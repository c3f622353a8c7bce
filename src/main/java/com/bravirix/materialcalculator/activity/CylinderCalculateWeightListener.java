/*
 * Click handler that forwards the click to the cylinder screen's calculateWeight, where inputs are
 * read and the result is computed.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class CylinderCalculateWeightListener implements View.OnClickListener {
    private final CylinderMaterialActivity activity;

    CylinderCalculateWeightListener(CylinderMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
