/*
 * Forwards a tap to the plate screen's calculateLength; every input read, the arithmetic and the
 * result display happen inside the activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class PlateCalculateLengthListener implements View.OnClickListener {
    private final PlateMaterialActivity activity;

    PlateCalculateLengthListener(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
