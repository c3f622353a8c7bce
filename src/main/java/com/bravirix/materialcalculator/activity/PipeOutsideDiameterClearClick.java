/*
 * Clears the pipe outside-diameter field when its clear icon is tapped; the outside-diameter
 * watcher then hides the icon because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class PipeOutsideDiameterClearClick implements View.OnClickListener {
    private final PipeMaterialActivity activity;

    PipeOutsideDiameterClearClick(PipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.outsideDiameterEt.setText("");
    }
}
