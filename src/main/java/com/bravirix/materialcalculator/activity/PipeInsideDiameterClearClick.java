/*
 * Clears the pipe inside-diameter field when its clear icon is tapped; the inside-diameter watcher
 * then hides the icon because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class PipeInsideDiameterClearClick implements View.OnClickListener {
    private final PipeMaterialActivity activity;

    PipeInsideDiameterClearClick(PipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.insideDiameterEt.setText("");
    }
}
