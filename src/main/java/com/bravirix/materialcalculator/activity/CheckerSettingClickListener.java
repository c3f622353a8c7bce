package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class CheckerSettingClickListener implements View.OnClickListener {
    private final CheckerplateMaterialActivity activity;

    CheckerSettingClickListener(CheckerplateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
