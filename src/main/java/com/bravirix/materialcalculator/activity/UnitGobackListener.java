/*
 * Sends any tap to the unit converter's onBackPressed, so the button acts like the system back
 * key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class UnitGobackListener implements View.OnClickListener {
    private final UnitChangerActivity activity;

    UnitGobackListener(UnitChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
