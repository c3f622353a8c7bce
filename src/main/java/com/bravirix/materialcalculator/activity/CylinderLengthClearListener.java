/*
 * Click handler that empties the cylinder screen's length field with empty text, which also fires
 * any text watchers on it.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class CylinderLengthClearListener implements View.OnClickListener {
    private final CylinderMaterialActivity activity;

    CylinderLengthClearListener(CylinderMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEt.setText("");
    }
}
