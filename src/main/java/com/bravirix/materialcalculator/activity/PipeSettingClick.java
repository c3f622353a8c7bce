package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class PipeSettingClick implements View.OnClickListener {
    private final PipeMaterialActivity activity;

    PipeSettingClick(PipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
