/*
 * Loads 六角材 specifications from the app database into a spinner whose selections go to
 * HexagonalSpecificationSelectedListener. The sectionArea, specification, specificationList and
 * input fields stay package-visible for listener classes that receive this activity. onCreate
 * opens the database and builds specificationDao before initViews, which queries it at once.
 * Button listeners call calculateWeight or calculateLength, and each first runs a validator that
 * either toasts and focuses a bad field or parses text into length and unitWeight. Every focus
 * gain refills the unit weight field, updates the label, and recomputes the weight when a length
 * is present.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.adapter.SpecificationAdapter;
import com.bravirix.materialcalculator.dao.MaterialSpecificationDao;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.bravirix.materialcalculator.model.MaterialSpecification;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 六角材 calculator: weight = length × unit weight. The unit weight is filled in from density ×
 * sectionArea, and the base activity supplies density, unit and precision.
 */
public class HexagonalMaterialActivity extends CalculatorActivity {

    /**
     * Starts at 0.0 and is overwritten by each parse of unitWeightEt.
     */
    private Double unitWeight = 0.0; // 单位重量
    Double sectionArea = 0.0; // 与密度相乘得出单位重量
    /**
     * Null until validateWeightInput or calculateLength assigns it.
     */
    private Double length = null; // 长度

    EditText lengthEt = null;
    EditText unitWeightEt = null;
    private Button calculatedBtn = null;
    private Button calculateLenBtn = null;
    ImageView lengthClear = null;
    private EditText weightEt = null;
    private TextView unitTv = null;
    private Spinner specificationSpinner = null;

    private MaterialSpecificationDao specificationDao = null; //材料规格

    List specificationList = new ArrayList();
    MaterialSpecification specification = null; // 材料规格

    private void initViews() {
        lengthEt = this.findViewById(R.id.lengthExt);
        unitWeightEt = this.findViewById(R.id.unitWeightEt);
        lengthClear = this.findViewById(R.id.lengthClear);
        weightEt = this.findViewById(R.id.weightEt);
        unitTv = this.findViewById(R.id.unitTv);
        specificationSpinner = this.findViewById(R.id.specificationSpinner);
        calculatedBtn = this.findViewById(R.id.calculatedBtn);
        calculatedBtn.setOnClickListener(new HexagonalCalculateWeightListener(this));
        calculateLenBtn = this.findViewById(R.id.calculateLenBtn);
        calculateLenBtn.setOnClickListener(new HexagonalCalculateLengthListener(this));
        // findSpecifications is called with category 六角材 and two null arguments; the result
        // replaces the empty specificationList before the adapter wraps it.
        specificationList = specificationDao.findSpecifications("六角材", null, null);
        SpecificationAdapter specificationAdapter = new SpecificationAdapter(this, specificationList);
        specificationSpinner.setAdapter(specificationAdapter);
        specificationSpinner.setOnItemSelectedListener(new HexagonalSpecificationSelectedListener(this));
        setupTextWatchers();

        // Focus lands on the length field once all listeners are attached.
        lengthEt.requestFocus();
    }

    /**
     * 计算六角材重量
     * <p>
     * 重量 = 长度*单位重量
     * </p>
     */
    final void calculateWeight() {
        if (validateWeightInput()) {
            // Example: length 3 and unit weight 20 give 60 kilograms, or 0.06 when unit is 1; with
            // precision 3 the padded pattern is "0.###".
            unitWeight = Double.valueOf(unitWeightEt.getText().toString()); // 将字符串转为Double类型
            Double weight = unitWeight * length;
            String unitLabel = "千克";
            if (this.unit.equals(1)) {
                // 吨
                weight = weight / 1000;
                unitLabel = "顿";
            }
            DecimalFormat decimalFormat = new DecimalFormat(StringUtils.padRight("0.", this.precision + 2, '#'));
            String resultFormat = decimalFormat.format(weight);
            PreferenceUtils.putString(HexagonalMaterialActivity.this.className, StringUtils.padRight("0.", this.precision + 2, '#'));
            unitTv.setText(unitLabel);
            weightEt.setText(resultFormat);
        }
    }

    /**
     * 校验计算重量时的输入
     */
    private boolean validateWeightInput() {
        // Length is checked before unit weight, and the first field that is empty or not a number
        // gets the toast and focus.
        String lengthString = lengthEt.getText().toString();
        if (StringUtils.isNotNumber(lengthString)) {
            ToastUtils.show(getBaseContext(), "请输入材料长度！");
            lengthEt.requestFocus();
        } else {
            String unitWeightString = unitWeightEt.getText().toString();
            if (StringUtils.isNotNumber(unitWeightString)) {
                ToastUtils.show(getBaseContext(), "请输入单位重量！");
                unitWeightEt.requestFocus();
            } else {
                // Both values are stored only when both texts pass, so calculateWeight reads a
                // length set by this call.
                length = Double.valueOf(lengthString);
                unitWeight = Double.valueOf(unitWeightString); // 将字符串转为Double类型
                return true;
            }
        }
        return false;
    }

    /**
     * 计算六角材长度
     * <p>
     * 长度 = 重量÷单位重量
     * </p>
     */
    final void calculateLength() {
        if (validateLengthInput()) {
            // Example: weight 0.06 with unit 1 becomes 60 kilograms, and 60 / 20 = 3 is written
            // back as the length with up to three decimals, whatever the precision.
            Double weight = Double.valueOf(weightEt.getText().toString());
            unitWeight = Double.valueOf(unitWeightEt.getText().toString()); // 将字符串转为Double类型
            if (this.unit.equals(1)) {
                weight = weight * 1000; // 先统一单位为千克
            }
            // A unit weight of 0 makes the Double division give Infinity, or NaN for 0 ÷ 0, instead
            // of throwing.
            weight = weight / this.unitWeight;
            length = weight;
            DecimalFormat decimalFormat = new DecimalFormat("0.###");
            String resultFormat = decimalFormat.format(length);
            lengthEt.setText(resultFormat);
        }
    }

    /**
     * Only whether the weight is a number is checked here. The weight text itself is parsed later,
     * in calculateLength.
     */
    private boolean validateLengthInput() {

        if (StringUtils.isNotNumber(weightEt.getText().toString())) {
            ToastUtils.show(getBaseContext(), "请输入材料重量！");
            weightEt.requestFocus();
        } else {
            String unitWeightString = unitWeightEt.getText().toString();
            if (StringUtils.isNotNumber(unitWeightString)) {
                ToastUtils.show(getBaseContext(), "请输入单位重量！");
                unitWeightEt.requestFocus();
            } else {
                // Only unitWeight is stored; the length field is left for calculateLength to
                // overwrite.
                unitWeight = Double.valueOf(unitWeightString); // 将字符串转为Double类型
                return true;
            }
        }
        return false;
    }

    /**
     * The length field is the only one with a clear icon here; the icon starts hidden when the
     * field is empty.
     */
    private void setupTextWatchers() {

        if (TextUtils.isEmpty(lengthEt.getText())) {
            lengthClear.setVisibility(View.INVISIBLE);
        }
        lengthEt.addTextChangedListener(new HexagonalLengthTextWatcher(this));

        lengthClear.setOnClickListener(new HexagonalLengthClearListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the custom title must precede setContentView, because Android refuses feature
        // requests once content exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_hexagonal_material_calculator);

        // 设置窗口标题
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
        TextView titleTextView = this.findViewById(R.id.title_text);
        titleTextView.setText("六角材计算");
        TextPaint tp = titleTextView.getPaint();
        tp.setFakeBoldText(true);

        // 返回键
        ImageButton gobackBtn = this.findViewById(R.id.gobackBtn);
        gobackBtn.setOnClickListener(new HexagonalBackListener(this));

        // 参数设置按钮
        ImageButton settingBtn = this.findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(new HexagonalSettingListener(this));

        // The database handle and DAO must exist before initViews, because the spinner list is
        // queried there.
        DbUtils db = DbUtils.create(getApplicationContext(), ISSAppMain.dbName);
        specificationDao = new MaterialSpecificationDao(db);

        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain and overwrites unitWeightEt with density × sectionArea,
            // replacing any typed unit weight.
            DecimalFormat decimalFormat = new DecimalFormat("0.###");
            // Example: density 7.85 and sectionArea 4 show 31.4; this three-decimal pattern does
            // not follow the precision setting.
            String resultFormat = decimalFormat.format(density * sectionArea);
            unitWeightEt.setText(resultFormat);

            String unitLabel = "千克";
            if (this.unit.equals(1)) {
                unitLabel = "顿";
            }
            unitTv.setText(unitLabel);
            // Recalculates on each focus gain once a length is typed; an empty length shows no toast.
            if (!TextUtils.isEmpty(lengthEt.getText())) {
                calculateWeight();
            }
        }
    }
}
