/*
 * Click handler that only calls the octagonal screen's calculateWeight; reading the inputs and
 * showing the result all happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class OctagonalCalculateClick implements View.OnClickListener {
    private final OctagonalMaterialActivity activity;

    OctagonalCalculateClick(OctagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
