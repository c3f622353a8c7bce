/*
 * Forwards a tap to the screw-thread screen's calculateLength; all input reading and arithmetic
 * happen inside the activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class ScrewLengthClickListener implements View.OnClickListener {
    private final ScrewThreadMaterialActivity activity;

    ScrewLengthClickListener(ScrewThreadMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
