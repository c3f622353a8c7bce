package com.bravirix.materialcalculator.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.util.StringUtils;

/**
 * 计算参数设置：重量单位（千克/吨）、精度和密度，保存后重新读入计算界面
 */
class ParameterSettingDialog implements DialogInterface.OnClickListener {
    private final CalculatorActivity activity;
    private View layout;

    ParameterSettingDialog(CalculatorActivity activity) {
        this.activity = activity;
    }

    void show() {
        layout = activity.getLayoutInflater().inflate(R.layout.dialog_parameter_setting, null);
        ((RadioGroup) layout.findViewById(R.id.unitRg)).check(activity.unit.equals(1) ? R.id.unitTonRb : R.id.unitKgRb);
        ((EditText) layout.findViewById(R.id.precisionEt)).setText(String.valueOf(activity.precision));
        ((EditText) layout.findViewById(R.id.densityEt)).setText(String.valueOf(activity.density));
        new AlertDialog.Builder(activity)
                .setTitle("参数设置")
                .setView(layout)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int checked = ((RadioGroup) layout.findViewById(R.id.unitRg)).getCheckedRadioButtonId();
        activity.preferences.putInt("pref_" + "unit", checked == R.id.unitTonRb ? 1 : 0);
        String precision = ((EditText) layout.findViewById(R.id.precisionEt)).getText().toString();
        if (StringUtils.isNotEmpty(precision)) {
            activity.preferences.putInt("pref_" + "precision", Integer.parseInt(precision));
        }
        String density = ((EditText) layout.findViewById(R.id.densityEt)).getText().toString();
        if (StringUtils.isNotEmpty(density)) {
            activity.preferences.putString("pref_" + "density", density);
        }
        activity.loadPreferences();
    }
}
