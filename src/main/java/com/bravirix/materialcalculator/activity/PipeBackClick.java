/*
 * Click handler for the back control; it calls onBackPressed so the button behaves like the system
 * back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class PipeBackClick implements View.OnClickListener {
    private final PipeMaterialActivity activity;

    PipeBackClick(PipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
