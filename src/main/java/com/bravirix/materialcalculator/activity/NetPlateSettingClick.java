package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class NetPlateSettingClick implements View.OnClickListener {
    private final NetPlateMaterialActivity activity;

    NetPlateSettingClick(NetPlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
