package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class ScrewSettingListener implements View.OnClickListener {
    private final ScrewThreadMaterialActivity activity;

    ScrewSettingListener(ScrewThreadMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
