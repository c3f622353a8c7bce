/*
 * Empties the rectangle-tube long-side input when its clear button is tapped; the long-side
 * watcher then hides the button because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class RectLongSideWidthClearListener implements View.OnClickListener {
    private final RectangleTubeMaterialActivity activity;

    RectLongSideWidthClearListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.longSideWidthInput.setText("");
    }
}
