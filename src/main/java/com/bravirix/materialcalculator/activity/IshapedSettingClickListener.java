package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class IshapedSettingClickListener implements View.OnClickListener {
    private final IshapedMaterialActivity activity;

    IshapedSettingClickListener(IshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
