package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class CalculateWeightClickListener implements View.OnClickListener {
    private final HshapedMaterialActivity activity;

    CalculateWeightClickListener(HshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
