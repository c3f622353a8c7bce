/*
 * Empties the pipe length field when its clear icon is tapped; the length watcher then hides the
 * icon because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class PipeLengthClearClick implements View.OnClickListener {
    private final PipeMaterialActivity activity;

    PipeLengthClearClick(PipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEt.setText("");
    }
}
