package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class GrooveSettingListener implements View.OnClickListener {
    private final GrooveMaterialActivity activity;

    GrooveSettingListener(GrooveMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
