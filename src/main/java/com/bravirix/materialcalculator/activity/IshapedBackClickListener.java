/*
 * Click handler for the back control; it calls onBackPressed so the button behaves exactly like
 * the system back key.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 返回
 */
class IshapedBackClickListener implements View.OnClickListener {
    private final IshapedMaterialActivity activity;

    IshapedBackClickListener(IshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
