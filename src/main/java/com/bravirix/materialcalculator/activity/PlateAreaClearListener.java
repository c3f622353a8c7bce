/*
 * Empties the plate area input when its clear button is tapped; the area watcher then hides the
 * button because the text is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class PlateAreaClearListener implements View.OnClickListener {
    private final PlateMaterialActivity activity;

    PlateAreaClearListener(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.areaInput.setText("");
    }
}
