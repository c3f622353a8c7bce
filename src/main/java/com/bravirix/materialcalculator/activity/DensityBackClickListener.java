/*
 * Click handler that routes the material density screen's back button through that screen's normal
 * back-press handling.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class DensityBackClickListener implements View.OnClickListener {
    private final MaterialDensityActivity activity;

    DensityBackClickListener(MaterialDensityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
