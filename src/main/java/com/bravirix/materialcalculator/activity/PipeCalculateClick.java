/*
 * Click handler that only calls the pipe screen's calculateWeight; reading the inputs and showing
 * the result happen there.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算重量
 */
class PipeCalculateClick implements View.OnClickListener {
    private final PipeMaterialActivity activity;

    PipeCalculateClick(PipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calculateWeight();
    }
}
