/*
 * Sends any tap to the T-profile screen's onBackPressed, so the button acts like the system back
 * key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class TshapedGobackListener implements View.OnClickListener {
    private final TshapedMaterialActivity activity;

    TshapedGobackListener(TshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
