/*
 * Sends any tap to the welded-pipe screen's onBackPressed, so the button acts like the system back
 * key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class WeldpipeBackListener implements View.OnClickListener {
    private final WeldpipeMaterialActivity activity;

    WeldpipeBackListener(WeldpipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
