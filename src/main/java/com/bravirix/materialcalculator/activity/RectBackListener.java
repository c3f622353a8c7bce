/*
 * Routes the back button's tap on the rectangle-tube screen to onBackPressed, so it acts like the
 * system back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class RectBackListener implements View.OnClickListener {
    private final RectangleTubeMaterialActivity activity;

    RectBackListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
