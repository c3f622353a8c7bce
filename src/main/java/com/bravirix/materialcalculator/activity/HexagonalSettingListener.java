package com.bravirix.materialcalculator.activity;

import android.view.View;

/**
 * 计算参数设置
 */
class HexagonalSettingListener implements View.OnClickListener {
    private final HexagonalMaterialActivity activity;

    HexagonalSettingListener(HexagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ParameterSettingDialog(activity).show();
    }
}
