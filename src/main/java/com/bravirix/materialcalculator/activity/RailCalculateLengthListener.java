/*
 * Forwards a tap to the rail screen's calculateLength; every input read, the arithmetic and the
 * result display happen inside the activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class RailCalculateLengthListener implements View.OnClickListener {
    private final RailMaterialActivity activity;

    RailCalculateLengthListener(RailMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
