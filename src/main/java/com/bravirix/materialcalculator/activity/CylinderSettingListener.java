package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class CylinderSettingListener implements View.OnClickListener {
    private final CylinderMaterialActivity activity;

    CylinderSettingListener(CylinderMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
