/*
 * Clears the pipe wall-thickness field when its clear icon is tapped; the wall-thickness watcher
 * then hides the icon because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class PipeWallThicknessClearClick implements View.OnClickListener {
    private final PipeMaterialActivity activity;

    PipeWallThicknessClearClick(PipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wallThicknessEt.setText("");
    }
}
