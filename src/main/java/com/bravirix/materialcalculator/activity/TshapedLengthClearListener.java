/*
 * Empties the T-profile screen's length field on tap. The text watcher then hides the clear icon
 * in response to that edit.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class TshapedLengthClearListener implements View.OnClickListener {
    private final TshapedMaterialActivity activity;

    TshapedLengthClearListener(TshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEt.setText("");
    }
}
