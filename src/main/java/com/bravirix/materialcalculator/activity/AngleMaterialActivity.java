/*
 * Angle-material calculator screen that converts between length and weight through a unit weight,
 * where weight equals unit weight times length. onCreate sets up the custom title and buttons,
 * opens the database and builds both DAOs. It then calls bindViews, which fills the type spinner
 * from the 角材 category and hands this activity to the listener classes for the buttons, spinners
 * and length field. unit, precision and density come from CalculatorActivity. Each time the window
 * gains focus, the unit weight is rebuilt from sectionArea and density, and the weight is
 * recalculated if a length is present.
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
import com.bravirix.materialcalculator.adapter.SpecificationAdapter;
import com.bravirix.materialcalculator.dao.MaterialSpecificationDao;
import com.bravirix.materialcalculator.dao.MaterialTypeDao;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import com.bravirix.materialcalculator.model.MaterialType;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AngleMaterialActivity extends CalculatorActivity {
    private Double unitWeight = 0.0D;
    /**
     * Multiplied by density on focus; while it is 0.0 the rebuilt unit weight is 0.
     */
    Double sectionArea = 0.0D;
    /**
     * Package-private fields, unlike the private ones, are reachable from the listener classes in
     * this package that are handed this activity.
     */
    MaterialType materialType = null;
    MaterialSpecification specification = null;
    /**
     * Null until validateLengthInput succeeds or calculateLength runs; calculateWeight multiplies
     * by it only after validation has set it.
     */
    private Double length = null;
    EditText lengthInput = null;
    EditText unitWeightInput = null;
    private Button calculateWeightButton = null;
    private Button calculateLengthButton = null;
    ImageView lengthClearButton = null;
    private EditText weightInput = null;
    private TextView unitLabel = null;
    private Spinner typeSpinner = null;
    private Spinner specificationSpinner = null;
    List typeList = new ArrayList();
    /**
     * The specification adapter is built on this list object in bindViews.
     */
    List specificationList = new ArrayList();
    private MaterialTypeDao materialTypeDao = null;
    MaterialSpecificationDao specificationDao = null;
    SpecificationAdapter specificationAdapter = null;

    /**
     * Needs materialTypeDao, so onCreate must create the DAOs before calling this.
     */
    private void bindViews() {
        this.lengthInput = findViewById(R.id.lengthExt);
        this.unitWeightInput = findViewById(R.id.unitWeightEt);
        this.lengthClearButton = findViewById(R.id.lengthClear);
        this.weightInput = findViewById(R.id.weightEt);
        this.unitLabel = findViewById(R.id.unitTv);
        this.typeSpinner = findViewById(R.id.typeSpinner);
        this.specificationSpinner = findViewById(R.id.specificationSpinner);

        this.calculateWeightButton = findViewById(R.id.calculatedBtn);
        this.calculateWeightButton.setOnClickListener(new AngleCalculateWeightClickListener(this));

        this.calculateLengthButton = findViewById(R.id.calculateLenBtn);
        this.calculateLengthButton.setOnClickListener(new AngleCalculateLengthClickListener(this));

        // Replaces the initial empty list with the types stored for this category.
        this.typeList = materialTypeDao.findByCategory("角材", null);
        MaterialTypeAdapter typeAdapter = new MaterialTypeAdapter(this, typeList);
        this.typeSpinner.setAdapter(typeAdapter);
        this.typeSpinner.setOnItemSelectedListener(new AngleTypeSelectListener(this));

        this.specificationAdapter = new SpecificationAdapter(this, specificationList);
        this.specificationSpinner.setAdapter(specificationAdapter);
        this.specificationSpinner.setOnItemSelectedListener(new AngleSpecificationSelectListener(this));

        this.setupLengthWatcher();

        this.lengthInput.requestFocus();
    }

    /**
     * The weight is in kilograms. With unit 1 it is divided by 1000 and the label changes.
     */
    final void calculateWeight(){
        if(validateLengthInput()){
            // Re-parses the field, which validateLengthInput has found to be a number.
            unitWeight = Double.valueOf(this.unitWeightInput.getText().toString());
            // Example: unit weight 2.5 and length 4 give 10.0 kg; with unit 1 that becomes 0.01
            // with the second label, and precision 2 gives pattern 0.## and the text 0.01.
            Double weight = unitWeight * length;
            String unitText = "千克";
            // unit is an Integer, so equals(1) compares boxed values; 0, the default, and any
            // other value keep kilograms.
            if(unit.equals(1)) {
                weight = weight/1000;
                unitText = "顿";
            }
            // 小数位数即精度（格式串长度为精度加 2）
            DecimalFormat weightFormat = new DecimalFormat(StringUtils.padRight("0.", precision + 2, '#'));
            // '#' drops trailing zeros.
            String weightText = weightFormat.format(weight);
            // Logs the pattern built for the current precision.
            LogUtils.debug(className, StringUtils.padRight("0.", precision+2, '#'));
            this.unitLabel.setText(unitText);
            this.weightInput.setText(weightText);
        }
    }

    /**
     * Inverse of calculateWeight. In unit 1 the
     * weight is multiplied by 1000 first. A unit weight of 0 gives Infinity rather than an
     * exception, since this is double division.
     */
    final void calculateLength(){
        if(validateWeightInput()){
            // Both fields have passed validateWeightInput before they are parsed here.
            Double weight = Double.valueOf(this.weightInput.getText().toString());
            unitWeight = Double.valueOf(this.unitWeightInput.getText().toString());
            if(unit.equals(1)) {
                weight = weight*1000;
            }
            // Example: weight 10 and unit weight 3 in kilogram mode give 3.333…, shown as 3.333;
            // in unit 1 the weight becomes 10000 first, giving 3333.333.
            length = weight / unitWeight;
            // Length uses three optional decimals, not the precision setting.
            DecimalFormat lengthFormat = new DecimalFormat("0.###");
            String lengthText = lengthFormat.format(length);
            this.lengthInput.setText(lengthText);
        }
    }

    /**
     * Checks weight, then unit weight. It shows a toast for the first one that is empty or not a
     * number and returns false.
     */
    private boolean validateWeightInput(){
        boolean flag = true;
        String weight = this.weightInput.getText().toString();
        if(StringUtils.isNotNumber(weight)){
            flag = false;
            ToastUtils.show(this.getBaseContext(), "请输入材料重量！");
            this.weightInput.requestFocus();
        } else {
            String unitWeightStr = this.unitWeightInput.getText().toString();
            if(StringUtils.isNotNumber(unitWeightStr)){
                flag = false;
                ToastUtils.show(this.getBaseContext(), "请输入单位重量！");
                this.unitWeightInput.requestFocus();
            } else {
                // Stores unitWeight as a side effect but leaves length untouched.
                unitWeight = Double.valueOf(unitWeightStr);
            }
        }
        return flag;
    }

    /**
     * Checks length first, then unit weight, showing a toast and focusing the first bad field,
     * then returning false. On success it stores both parsed values in the fields that
     * calculateWeight multiplies. The local length shadows the field, hence this.length below.
     */
    private boolean validateLengthInput(){
        boolean flag = true;
        String length = this.lengthInput.getText().toString();
        if(StringUtils.isNotNumber(length)){
            flag = false;
            ToastUtils.show(this.getBaseContext(), "请输入材料长度！");
            this.lengthInput.requestFocus();
        } else {
            String unitWeightStr = this.unitWeightInput.getText().toString();
            if(StringUtils.isNotNumber(unitWeightStr)){
                flag = false;
                ToastUtils.show(this.getBaseContext(), "请输入单位重量！");
                this.unitWeightInput.requestFocus();
            } else {
                this.length = Double.valueOf(length);
                this.unitWeight = Double.valueOf(unitWeightStr);
            }
        }
        return flag;
    }

    private void setupLengthWatcher() {
        // The clear button is hidden here only when the field starts empty; the watcher and clear
        // listener get this activity for later changes.
        if(TextUtils.isEmpty(this.lengthInput.getText())){
            lengthClearButton.setVisibility(View.INVISIBLE);
        }
        this.lengthInput.addTextChangedListener(new AngleLengthTextWatcher(this));
        this.lengthClearButton.setOnClickListener(new AngleLengthClearClickListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so preferences, unit, precision and density are loaded before
        // the views use them.
        super.onCreate(savedInstanceState);
        // Must be called before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_angle_material_calculator);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
        TextView titleTv = this.findViewById(R.id.title_text);
        titleTv.setText("角材计算");
        TextPaint textPaint = titleTv.getPaint();
        textPaint.setFakeBoldText(true);
        ImageButton backButton = this.findViewById(R.id.gobackBtn);
        backButton.setOnClickListener(new AngleBackClickListener(this));

        ImageButton settingButton = this.findViewById(R.id.settingBtn);
        settingButton.setOnClickListener(new AngleSettingClickListener(this));
        // Opened with the application's shared database name.
        DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
        this.materialTypeDao = new MaterialTypeDao(db);
        this.specificationDao = new MaterialSpecificationDao(db);

        // Runs last, since it reads the DAOs created just above.
        this.bindViews();
    }

    /**
     * On every regain of focus, such as coming back from settings, unit weight is rebuilt from
     * sectionArea × density. This overwrites any value typed by hand.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus normally arrives after onResume, so the preferences reloaded there are the ones
        // used.
        if(hasFocus){
            DecimalFormat format = new DecimalFormat("0.###");
            // Example: sectionArea 0.5 with the default density 7.85 gives 3.925, shown as 3.925.
            String text = format.format(this.sectionArea * this.density);
            this.unitWeightInput.setText(text);
            String unitText = "千克";
            if(this.unit.equals(1)){
                unitText = "顿";
            }
            this.unitLabel.setText(unitText);
            // Recalculates only once a length is typed, so an empty length shows no prompt here.
            if(!TextUtils.isEmpty(this.lengthInput.getText())){
                this.calculateWeight();
            }
        }
    }

}
