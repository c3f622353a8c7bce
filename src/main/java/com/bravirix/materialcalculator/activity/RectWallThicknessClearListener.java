/*
 * Empties the rectangle-tube wall-thickness input when its clear button is tapped; the
 * wall-thickness watcher then hides the button because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class RectWallThicknessClearListener implements View.OnClickListener {
    private final RectangleTubeMaterialActivity activity;

    RectWallThicknessClearListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wallThicknessInput.setText("");
    }
}
