/*
 * Forwards a tap to the plate screen's calculateWeight; every input read, the arithmetic and the
 * result display happen inside the activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class PlateCalculateWeightListener implements View.OnClickListener {
    private final PlateMaterialActivity activity;

    PlateCalculateWeightListener(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
