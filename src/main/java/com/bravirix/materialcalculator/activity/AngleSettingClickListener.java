package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class AngleSettingClickListener implements View.OnClickListener {
    private final AngleMaterialActivity activity;

    AngleSettingClickListener(AngleMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
