/*
 * Routes the back button's tap on the region list to onBackPressed, so it acts like the system
 * back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class RegionBackListener implements View.OnClickListener {
    private final RegionListActivity activity;

    RegionBackListener(RegionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
