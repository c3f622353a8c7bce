/*
 * Click handler that sends the About screen's back button through the screen's normal back
 * handling.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class AboutBackClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    AboutBackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
