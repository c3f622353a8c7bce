/*
 * Click handler for the clear icon beside lengthEditText; if the length watcher is attached,
 * emptying the text also hides the icon again.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class HshapedLengthClearClickListener implements View.OnClickListener {
    private final HshapedMaterialActivity activity;

    HshapedLengthClearClickListener(HshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEditText.setText("");
    }
}
