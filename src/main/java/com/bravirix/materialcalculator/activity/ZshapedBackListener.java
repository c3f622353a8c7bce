/*
 * Sends any tap to the Z-profile screen's onBackPressed, so the button acts like the system back
 * key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class ZshapedBackListener implements View.OnClickListener {
    private final ZshapedMaterialActivity activity;

    ZshapedBackListener(ZshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
