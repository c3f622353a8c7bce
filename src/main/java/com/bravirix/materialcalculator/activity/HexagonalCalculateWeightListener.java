/*
 * Click handler that only calls the hexagonal screen's calculateWeight; reading the inputs and
 * showing the result all happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class HexagonalCalculateWeightListener implements View.OnClickListener {
    private final HexagonalMaterialActivity activity;

    HexagonalCalculateWeightListener(HexagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
