/*
 * Click handler for the clear icon beside lengthEt; if the length watcher is attached, emptying
 * the text also hides the icon again.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 清除输入
 */
class NetPlateLengthClearClick implements View.OnClickListener {
    private final NetPlateMaterialActivity activity;

    NetPlateLengthClearClick(NetPlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lengthEt.setText("");
    }
}
