/*
 * Click handler that empties the angle screen's length field by setting empty text, which also
 * fires any text watchers on it.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class AngleLengthClearClickListener implements View.OnClickListener {
    private final AngleMaterialActivity activity;

    AngleLengthClearClickListener(AngleMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthInput.setText("");
    }
}
