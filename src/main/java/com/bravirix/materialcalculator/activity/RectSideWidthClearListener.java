/*
 * Empties the rectangle-tube short-side input when its clear button is tapped; the short-side
 * watcher then hides the button because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class RectSideWidthClearListener implements View.OnClickListener {
    private final RectangleTubeMaterialActivity activity;

    RectSideWidthClearListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sideWidthInput.setText("");
    }
}
