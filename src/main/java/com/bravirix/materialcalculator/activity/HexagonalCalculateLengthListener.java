/*
 * Click handler that only calls the hexagonal screen's calculateLength; reading the inputs and
 * showing the result all happen in that method.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class HexagonalCalculateLengthListener implements View.OnClickListener {
    private final HexagonalMaterialActivity activity;

    HexagonalCalculateLengthListener(HexagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
