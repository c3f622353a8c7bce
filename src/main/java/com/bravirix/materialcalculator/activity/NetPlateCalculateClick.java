/*
 * Click handler that only calls the net-plate screen's calculateWeight; reading the inputs and
 * showing the result happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class NetPlateCalculateClick implements View.OnClickListener {
    private final NetPlateMaterialActivity activity;

    NetPlateCalculateClick(NetPlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
