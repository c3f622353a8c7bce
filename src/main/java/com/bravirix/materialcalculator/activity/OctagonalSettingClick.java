package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class OctagonalSettingClick implements View.OnClickListener {
    private final OctagonalMaterialActivity activity;

    OctagonalSettingClick(OctagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
