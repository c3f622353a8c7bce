/*
 * Click handler that empties the checker plate screen's length field with empty text, which also
 * fires any text watchers on that field.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class CheckerLengthClearClickListener implements View.OnClickListener {
    private final CheckerplateMaterialActivity activity;

    CheckerLengthClearClickListener(CheckerplateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthInput.setText("");
    }
}
