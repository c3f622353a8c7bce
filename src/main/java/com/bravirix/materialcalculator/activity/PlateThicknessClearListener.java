/*
 * Empties the plate thickness input when its clear button is tapped; the thickness watcher then
 * hides the button because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class PlateThicknessClearListener implements View.OnClickListener {
    private final PlateMaterialActivity activity;

    PlateThicknessClearListener(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.thicknessInput.setText("");
    }
}
