/*
 * Empties the Z-profile length field on tap. The length watcher then hides the clear button in
 * response to that edit.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class ZshapedClearLengthListener implements View.OnClickListener {
    private final ZshapedMaterialActivity activity;

    ZshapedClearLengthListener(ZshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEt.setText("");
    }
}
