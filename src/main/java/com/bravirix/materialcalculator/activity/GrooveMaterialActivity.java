/*
 * Loads the 槽材 material types from the app database into a spinner whose selections go to
 * GrooveTypeSelectedListener. The specification, sectionArea, specificationDao and input fields
 * are package-visible, so listener classes given this activity can read or change them. onCreate
 * opens the database and creates both DAOs before initViews, which queries typeDao straight away.
 * Button listeners call calculateWeight and calculateLength, and each is gated by a validator that
 * parses the text fields into length and unitWeight. On every focus gain the unit weight field is
 * refilled, the unit label is set, and the weight is recomputed if a length is present.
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
import com.bravirix.materialcalculator.adapter.MaterialTypeAdapter;
import com.bravirix.materialcalculator.dao.MaterialSpecificationDao;
import com.bravirix.materialcalculator.dao.MaterialTypeDao;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.bravirix.materialcalculator.model.MaterialSpecification;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 槽材 calculator: weight = length × unit weight. The unit weight is filled in from density ×
 * sectionArea, and the base activity supplies density, unit and precision.
 */
public class GrooveMaterialActivity extends CalculatorActivity {

    /**
     * Starts at 0.0 and is replaced by each parse of unitWeightEt.
     */
    private Double unitWeight = 0.0; // 单位重量
    /**
     * Stays 0.0 until something sets it, so while unchanged the focus handler writes 0 into the
     * unit weight field.
     */
    Double sectionArea = 0.0; // 与密度相乘得出单位重量
    MaterialSpecification specification = null; // 材料规格
    private Double length = null; // 长度

    EditText lengthEt = null;
    EditText unitWeightEt = null;
    private Button calculatedBtn = null;
    private Button calculateLenBtn = null;
    ImageView lengthClear = null;
    private EditText weightEt = null;
    private TextView unitTv = null;
    private Spinner typeSpinner = null;
    EditText specificationEt = null;

    List typeList = new ArrayList();

    private MaterialTypeDao typeDao = null;
    MaterialSpecificationDao specificationDao = null;


    private void initViews() {
        lengthEt = this.findViewById(R.id.lengthExt);
        unitWeightEt = this.findViewById(R.id.unitWeightEt);
        unitWeightEt.setOnKeyListener(null);
        lengthClear = this.findViewById(R.id.lengthClear);
        weightEt = this.findViewById(R.id.weightEt);
        unitTv = this.findViewById(R.id.unitTv);
        specificationEt = this.findViewById(R.id.specificationEt);
        typeSpinner = this.findViewById(R.id.typeSpinner);
        calculatedBtn = this.findViewById(R.id.calculatedBtn);
        calculatedBtn.setOnClickListener(new GrooveCalculateWeightListener(this));
        calculateLenBtn = this.findViewById(R.id.calculateLenBtn);
        calculateLenBtn.setOnClickListener(new GrooveCalculateLengthListener(this));
        // The query needs typeDao, which onCreate creates just before calling initViews; the
        // returned list replaces the empty initial typeList.
        typeList = typeDao.findByCategory("槽材", null);
        MaterialTypeAdapter typeAdapter = new MaterialTypeAdapter(this, typeList);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new GrooveTypeSelectedListener(this));
        setupTextWatchers();
        lengthEt.requestFocus();
    }

    /**
     * 计算槽材重量
     * <p>
     * 重量 = 长度*单位重量
     * </p>
     */
    final void calculateWeight() {
        if (validateWeightInput()) {
            // Example: length 6 and unit weight 15.7 give 94.2 kilograms, or 0.0942 when unit is
            // 1; the format pattern is the precision-based one that is also saved under className.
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
            PreferenceUtils.putString(GrooveMaterialActivity.this.className, StringUtils.padRight("0.", this.precision + 2, '#'));
            this.unitTv.setText(unitLabel);
            weightEt.setText(resultFormat);
        }
    }

    /**
     * 计算槽材长度
     * <p>
     * 长度 = 重量÷单位重量
     * </p>
     */
    final void calculateLength() {
        if (validateLengthInput()) {
            // Example: weight 0.0942 with unit 1 becomes 94.2 kilograms, and 94.2 / 15.7 = 6 is
            // written back as the length with at most three decimals.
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
     * Length is checked before unit weight, and the first field that is empty or not a number
     * gets the toast and focus.
     */
    private boolean validateWeightInput() {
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
                // Both values are stored only after both texts pass isNotNumber, so
                // calculateWeight always reads a length set by this same call.
                length = Double.valueOf(lengthString);
                unitWeight = Double.valueOf(unitWeightString); // 将字符串转为Double类型
                return true;
            }
        }
        return false;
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
                // Only unitWeight is stored; length is not touched until calculateLength
                // overwrites it.
                unitWeight = Double.valueOf(unitWeightString); // 将字符串转为Double类型
                return true;
            }
        }
        return false;
    }

    /**
     * The length field is the only one with a clear icon on this screen; the icon starts hidden if
     * the field is empty.
     */
    private void setupTextWatchers() {

        if (TextUtils.isEmpty(lengthEt.getText())) {
            lengthClear.setVisibility(View.INVISIBLE);
        }
        lengthEt.addTextChangedListener(new GrooveLengthTextWatcher(this));

        lengthClear.setOnClickListener(new GrooveLengthClearListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_groove_material_calculator);

        // 设置窗口标题
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
        TextView titleTextView = this.findViewById(R.id.title_text);
        titleTextView.setText("槽材计算");
        TextPaint tp = titleTextView.getPaint();
        tp.setFakeBoldText(true);

        // 返回键
        ImageButton gobackBtn = this.findViewById(R.id.gobackBtn);
        gobackBtn.setOnClickListener(new GrooveBackListener(this));

        // 参数设置按钮
        ImageButton settingBtn = this.findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(new GrooveSettingListener(this));

        // One DbUtils handle, created with the application context, backs both DAOs, and initViews
        // depends on typeDao already existing.
        DbUtils db = DbUtils.create(getApplicationContext(), ISSAppMain.dbName);
        typeDao = new MaterialTypeDao(db);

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
            // Example: density 7.85 and sectionArea 2 show 15.7; this three-decimal pattern
            // ignores the precision setting.
            String resultFormat = decimalFormat.format(density * sectionArea);
            unitWeightEt.setText(resultFormat);

            String unitLabel = "千克";
            if (this.unit.equals(1)) {
                unitLabel = "顿";
            }
            this.unitTv.setText(unitLabel);
            // Recalculates on each focus gain once a length is typed; an empty length shows no toast.
            if (!TextUtils.isEmpty(lengthEt.getText())) {
                calculateWeight();
            }
        }
    }
}
