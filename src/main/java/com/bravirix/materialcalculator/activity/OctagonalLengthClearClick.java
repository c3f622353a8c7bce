/*
 * Click handler for the clear icon beside lengthEt; if the length watcher is attached, emptying
 * the text also hides the icon again.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class OctagonalLengthClearClick implements View.OnClickListener {
    private final OctagonalMaterialActivity activity;

    OctagonalLengthClearClick(OctagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEt.setText("");
    }
}
