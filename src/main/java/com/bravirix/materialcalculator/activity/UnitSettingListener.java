package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class UnitSettingListener implements View.OnClickListener {
    private final UnitChangerActivity activity;

    UnitSettingListener(UnitChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
