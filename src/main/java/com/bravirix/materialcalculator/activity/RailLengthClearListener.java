/*
 * Empties the rail length input when its clear button is tapped; the length watcher then hides the
 * button because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class RailLengthClearListener implements View.OnClickListener {
    private final RailMaterialActivity activity;

    RailLengthClearListener(RailMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthInput.setText("");
    }
}
