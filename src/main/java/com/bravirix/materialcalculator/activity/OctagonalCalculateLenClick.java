/*
 * Click handler that only calls the octagonal screen's calculateLength; reading the inputs and
 * showing the result happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class OctagonalCalculateLenClick implements View.OnClickListener {
    private final OctagonalMaterialActivity activity;

    OctagonalCalculateLenClick(OctagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
