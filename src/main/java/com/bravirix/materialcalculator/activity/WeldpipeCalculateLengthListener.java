/*
 * Forwards every tap on its view to the welded-pipe screen's calculateLength, and keeps no state
 * of its own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 通过重量计算长度
 */
class WeldpipeCalculateLengthListener implements View.OnClickListener {
    private final WeldpipeMaterialActivity activity;

    WeldpipeCalculateLengthListener(WeldpipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateLength();
    }
}
