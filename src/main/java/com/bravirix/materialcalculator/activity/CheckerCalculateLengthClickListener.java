/*
 * Click handler that forwards the click to the checker plate screen's calculateLength, where
 * inputs are read and the result is computed.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class CheckerCalculateLengthClickListener implements View.OnClickListener {
    private final CheckerplateMaterialActivity activity;

    CheckerCalculateLengthClickListener(CheckerplateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
