/*
 * Routes the back button's tap on the rail screen to onBackPressed, so it acts like the system
 * back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class RailBackListener implements View.OnClickListener {
    private final RailMaterialActivity activity;

    RailBackListener(RailMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
