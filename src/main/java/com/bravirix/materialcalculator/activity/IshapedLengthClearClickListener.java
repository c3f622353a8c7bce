/*
 * Click handler for the clear icon beside lengthEditText; if the length watcher is attached,
 * emptying the text also hides the icon again.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class IshapedLengthClearClickListener implements View.OnClickListener {
    private final IshapedMaterialActivity activity;

    IshapedLengthClearClickListener(IshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEditText.setText("");
    }
}
