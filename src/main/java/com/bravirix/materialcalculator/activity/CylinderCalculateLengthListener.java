/*
 * Click handler that forwards the click to the cylinder screen's calculateLength, where inputs are
 * read and the result is computed.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class CylinderCalculateLengthListener implements View.OnClickListener {
    private final CylinderMaterialActivity activity;

    CylinderCalculateLengthListener(CylinderMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
