package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class BackClickListener implements View.OnClickListener {
    private final HshapedMaterialActivity activity;

    BackClickListener(HshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
