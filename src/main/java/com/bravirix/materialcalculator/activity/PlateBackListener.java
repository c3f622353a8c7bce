/*
 * Routes the back button's tap on the plate screen to onBackPressed, so it behaves the same as the
 * system back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class PlateBackListener implements View.OnClickListener {
    private final PlateMaterialActivity activity;

    PlateBackListener(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
