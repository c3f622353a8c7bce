/*
 * Click handler that routes the cylinder material screen's back button through that screen's
 * normal back-press handling.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class CylinderBackListener implements View.OnClickListener {
    private final CylinderMaterialActivity activity;

    CylinderBackListener(CylinderMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
