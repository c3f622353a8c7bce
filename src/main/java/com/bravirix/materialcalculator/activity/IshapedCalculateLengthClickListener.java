/*
 * Click handler that only calls the I-shaped screen's calculateLength; reading the inputs and
 * showing the result all happen in that method.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class IshapedCalculateLengthClickListener implements View.OnClickListener {
    private final IshapedMaterialActivity activity;

    IshapedCalculateLengthClickListener(IshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
