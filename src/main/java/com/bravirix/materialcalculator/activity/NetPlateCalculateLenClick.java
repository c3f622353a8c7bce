/*
 * Click handler that only calls the net-plate screen's calculateLength; reading the inputs and
 * showing the result all happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class NetPlateCalculateLenClick implements View.OnClickListener {
    private final NetPlateMaterialActivity activity;

    NetPlateCalculateLenClick(NetPlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
