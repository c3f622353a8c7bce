/*
 * Click handler for the clear icon beside the length field; if the length watcher is attached,
 * emptying the text also hides the icon.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class HexagonalLengthClearListener implements View.OnClickListener {
    private final HexagonalMaterialActivity activity;

    HexagonalLengthClearListener(HexagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEt.setText("");
    }
}
