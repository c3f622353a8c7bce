/*
 * Computes a round bar's weight from diameter and length, or its length from diameter and weight,
 * using the density, unit and precision held by CalculatorActivity. Each button goes through a
 * listener class that takes this activity and calls calculateWeight or calculateLength. Each of
 * those first runs a validator, which either toasts and focuses the first bad field or parses the
 * inputs into the diameter and length fields. When unit equals 1 the result is divided by 1000 and
 * labelled 顿; otherwise it is in kilograms. Each focus gain refreshes the label and recomputes the
 * weight if a length is present.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;

import java.text.DecimalFormat;

public class CylinderMaterialActivity extends CalculatorActivity {

    /**
     * Both stay null until a validator parses them; calculateWeight reads them only after
     * validateWeightInput has set both.
     */
    private Double diameter = null; // 直径
    private Double length = null; // 长度

    EditText diameterEt = null;
    EditText lengthEt = null;
    private Button calculatedBtn = null;
    private Button calculateLenBtn = null;
    ImageView diameterClear = null;
    ImageView lengthClear = null;

    private EditText weightEt = null;
    private TextView unitTv = null;

    private void initViews() {

        diameterEt = this.findViewById(R.id.diameterExt);
        lengthEt = this.findViewById(R.id.lengthExt);

        diameterClear = this.findViewById(R.id.diameterClear);
        lengthClear = this.findViewById(R.id.lengthClear);
        weightEt = this.findViewById(R.id.weightEt);
        unitTv = this.findViewById(R.id.unitTv);
        calculatedBtn = this.findViewById(R.id.calculatedBtn);
        calculatedBtn.setOnClickListener(new CylinderCalculateWeightListener(this));
        calculateLenBtn = this.findViewById(R.id.calculateLenBtn);
        calculateLenBtn.setOnClickListener(new CylinderCalculateLengthListener(this));
        setupTextWatchers();
    }

    /**
     * 计算柱材重量
     * <p>
     * 重量 = ((直径÷2÷10)^2×圆周率×100×长度)*密度÷1000
     * </p>
     */
    final void calculateWeight() {
        if (validateWeightInput()) {
            // Example: diameter 20, length 1 and density 7.85 give radius 20 / 2 / 10 = 1, then π
            // × 1 × 1 × 100 ≈ 314.16, then × 7.85 / 1000 ≈ 2.466 kilograms, or 0.002466 when unit
            // is 1.
            Double radius = diameter / 2 / 10;
            Double weight = Math.PI * (radius * radius) * length * 100;
            weight = weight * this.density / 1000;
            String unitLabel = "千克";

            if (this.unit.equals(1)) {
                // 吨
                weight = weight / 1000;
                unitLabel = "顿";
            }
            // The pattern is "0." padded with '#' to precision + 2 characters, so precision 2
            // gives "0.##" and 2.466 prints as 2.47; the same pattern string is saved in
            // preferences under className.
            DecimalFormat decimalFormat = new DecimalFormat(StringUtils.padRight("0.", this.precision + 2, '#'));
            String resultFormat = decimalFormat.format(weight);
            PreferenceUtils.putString(CylinderMaterialActivity.this.className, StringUtils.padRight("0.", this.precision + 2, '#'));
            unitTv.setText(unitLabel);
            weightEt.setText(resultFormat);
        }
    }

    /**
     * 计算柱材长度
     * <p>
     * 长度 = 重量×1000÷密度÷((直径÷2÷10)^2×圆周率×100)
     * </p>
     */
    final void calculateLength() {
        if (validateLengthInput()) {
            Double weight = Double.valueOf(weightEt.getText().toString());
            if (this.unit.equals(1)) {
                weight = weight * 1000; // 先统一单位为千克
            }
            // This is the inverse of calculateWeight.
            weight = weight * 1000 / this.density;
            // Example: 2.466 kilograms at density 7.85 gives 2466 / 7.85 ≈ 314.14, and diameter 20
            // gives radius 1, so length ≈ 314.14 / 314.16 ≈ 1. A diameter of 0 divides by zero and
            // yields Infinity rather than an exception.
            Double radius = diameter / 2 / 10;
            length = weight / (radius * radius * Math.PI * 100);
            // Length always prints with at most three decimals, regardless of the precision
            // setting, and is not written to preferences.
            DecimalFormat decimalFormat = new DecimalFormat("0.###");
            String resultFormat = decimalFormat.format(length);
            lengthEt.setText(resultFormat);
        }
    }

    /**
     * Diameter is checked before weight, and the first field that is empty or not a number gets
     * the toast.
     */
    private boolean validateLengthInput() {
        String diameterString = diameterEt.getText().toString();
        String weightString = weightEt.getText().toString();
        if (StringUtils.isNotNumber(diameterString)) {
            ToastUtils.show(getBaseContext(), "请输入材料直径！");
            diameterEt.requestFocus();
        } else if (StringUtils.isNotNumber(weightString)) {
            ToastUtils.show(getBaseContext(), "请输入材料重量！");
            weightEt.requestFocus();
        } else {
            // Only diameter is stored here; the weight text is parsed in calculateLength, and
            // length is overwritten there.
            diameter = Double.valueOf(diameterString);
            return true;
        }
        return false;
    }

    /**
     * Diameter is checked before length. Both are stored only when both are numbers, and
     * calculateWeight relies on those stored values.
     */
    private boolean validateWeightInput() {
        String diameterString = diameterEt.getText().toString();
        String lengthString = lengthEt.getText().toString();
        if (StringUtils.isNotNumber(diameterString)) {
            ToastUtils.show(getBaseContext(), "请输入材料直径！");
            diameterEt.requestFocus();
        } else if (StringUtils.isNotNumber(lengthString)) {
            ToastUtils.show(getBaseContext(), "请输入材料长度！");
            lengthEt.requestFocus();
        } else {
            diameter = Double.valueOf(diameterString);
            length = Double.valueOf(lengthString);
            return true;
        }
        return false;
    }

    /**
     * Clear icons start hidden only if their field is empty at setup; after that, the watcher and
     * clear-listener classes receive this activity.
     */
    private void setupTextWatchers() {
        if (TextUtils.isEmpty(diameterEt.getText())) {
            diameterClear.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(lengthEt.getText())) {
            lengthClear.setVisibility(View.INVISIBLE);
        }
        diameterEt.addTextChangedListener(new DiameterTextWatcher(this));
        lengthEt.addTextChangedListener(new CylinderLengthTextWatcher(this));

        diameterClear.setOnClickListener(new DiameterClearListener(this));
        lengthClear.setOnClickListener(new CylinderLengthClearListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request precedes setContentView, and initViews runs last because
        // findViewById needs the inflated layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_cylinder_material_calculator);

        // 设置窗口标题
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
        TextView titleTextView = this.findViewById(R.id.title_text);
        titleTextView.setText("柱材计算");
        TextPaint tp = titleTextView.getPaint();
        tp.setFakeBoldText(true);

        // 返回键
        ImageButton gobackBtn = this.findViewById(R.id.gobackBtn);
        gobackBtn.setOnClickListener(new CylinderBackListener(this));

        // 参数设置按钮
        ImageButton settingBtn = this.findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(new CylinderSettingListener(this));

        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so the label and weight follow the current unit and precision.
        // The weight is recalculated only once a length is typed, so an empty length shows no toast.
        if (hasFocus) {
            String unitLabel = "千克";

            if (this.unit.equals(1)) {
                unitLabel = "顿";
            }

            unitTv.setText(unitLabel);
            if (!TextUtils.isEmpty(lengthEt.getText())) {
                calculateWeight();
            }
        }
    }
}
