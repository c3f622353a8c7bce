/*
 * Empties the plate width input when its clear button is tapped; the width watcher then hides the
 * button because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class PlateWidthClearListener implements View.OnClickListener {
    private final PlateMaterialActivity activity;

    PlateWidthClearListener(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.widthInput.setText("");
    }
}
