package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class WeldpipeSettingListener implements View.OnClickListener {
    private final WeldpipeMaterialActivity activity;

    WeldpipeSettingListener(WeldpipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
