/*
 * Forwards every tap on its view to the unit converter's convertValue, and keeps no state of its
 * own beyond that activity.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 单位换算
 */
class UnitConvertClickListener implements View.OnClickListener {
    private final UnitChangerActivity activity;

    UnitConvertClickListener(UnitChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.convertValue();
    }
}
