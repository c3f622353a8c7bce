package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class CalculateLengthClickListener implements View.OnClickListener {
    private final HshapedMaterialActivity activity;

    CalculateLengthClickListener(HshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
