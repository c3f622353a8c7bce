/*
 * Routes the back button's tap on the screw-thread screen to onBackPressed, so it acts like the
 * system back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class ScrewGobackListener implements View.OnClickListener {
    private final ScrewThreadMaterialActivity activity;

    ScrewGobackListener(ScrewThreadMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
