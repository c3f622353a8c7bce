/*
 * Click handler that only calls the H-shaped screen's calculateLength; reading the inputs and
 * showing the result all happen in that method.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class HshapedCalculateLengthClickListener implements View.OnClickListener {
    private final HshapedMaterialActivity activity;

    HshapedCalculateLengthClickListener(HshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
