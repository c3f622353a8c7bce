/*
 * Click handler that only calls the I-shaped screen's calculateWeight; reading the inputs and
 * showing the result all happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class IshapedCalculateWeightClickListener implements View.OnClickListener {
    private final IshapedMaterialActivity activity;

    IshapedCalculateWeightClickListener(IshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
