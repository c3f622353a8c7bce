package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class TshapedSettingListener implements View.OnClickListener {
    private final TshapedMaterialActivity activity;

    TshapedSettingListener(TshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
