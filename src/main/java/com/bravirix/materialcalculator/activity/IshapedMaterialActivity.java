/*
 * Calculates the weight of an I-section piece from a cut length and a unit weight, or the cut
 * length from a weight, with the specification typed into a text field instead of chosen from a
 * list. onCreate sets up the custom title bar, creates the type and specification DAOs on one
 * DbUtils database and then runs initViews, which fills the type spinner with the "工字材" types and
 * wires the buttons and length field to listener objects. On each window focus gain the unit
 * weight field is set to density × sectionArea and the weight is recalculated if a length is
 * present. The calculate methods validate first, share the unitWeight and length fields, and use
 * the inherited unit, where 1 means 顿 and any other value 千克.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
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
 * 工字钢材计算
 *
 */
public class IshapedMaterialActivity extends CalculatorActivity {


    private Double unitWeight =0.00;//单位重量
    /**
     * Read only in onWindowFocusChanged; a value of 0.00 there makes the unit weight field show 0.
     */
    Double sectionArea = 0.00;
    MaterialSpecification materialSpecification = null;
    /**
     * Stays null until a validation or calculateLength stores a parsed length.
     */
    private Double length = null;//长度

    EditText lengthEditText = null;//开料尺寸
    EditText unitWeightEditText = null;//单位重量
    private Button calculateWeightButton = null;//计算
    private Button calculateLengthButton = null;//换算开料尺寸
    ImageView lengthClearView = null;

    private EditText weightEditText = null;
    private TextView unitTextView = null;

    private Spinner typeSpinner = null;
    EditText specificationEditText = null;
    List materialTypes =  new ArrayList();

    private MaterialTypeDao materialTypeDao = null;
    MaterialSpecificationDao specificationDao = null;

    /**
     * 初始化所有控件
     */
    private void initViews()
    {
        lengthEditText = findViewById(R.id.lengthExt);
        unitWeightEditText = findViewById(R.id.unitWeightEt);
        // Passing null clears whatever key listener the unit weight field had.
        unitWeightEditText.setOnKeyListener(null);
        lengthClearView = findViewById(R.id.lengthClear);

        weightEditText = findViewById(R.id.weightEt);
        unitTextView = findViewById(R.id.unitTv);
        // The specification is a plain text field here, so there is no specification adapter or
        // list in this class.
        specificationEditText = findViewById(R.id.specificationEt);
        typeSpinner = findViewById(R.id.typeSpinner);

        calculateWeightButton = findViewById(R.id.calculatedBtn);
        calculateWeightButton.setOnClickListener(new IshapedCalculateWeightClickListener(this));

        calculateLengthButton = this.findViewById(R.id.calculateLenBtn);
        calculateLengthButton.setOnClickListener(new IshapedCalculateLengthClickListener(this));

        // Depends on materialTypeDao being created in onCreate before initViews runs; only the
        // "工字材" category is loaded.
        materialTypes = materialTypeDao.findByCategory("工字材",null);
        MaterialTypeAdapter typeAdapter = new MaterialTypeAdapter(this,materialTypes);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new IshapedTypeSelectedListener(this));

        initLengthListeners();
        lengthEditText.requestFocus();
    }



    /**
     * 计算重量
     */
    final void calculateWeight()
    {
        // On success both length and unitWeight hold the parsed field values, so the product below
        // never sees a null length.
        if(validateLengthInputs()){
            unitWeight=Double.valueOf(unitWeightEditText.getText().toString());
            // The weight is shown in 千克; with unit 1 it is divided by 1000 and shown in 顿.
            Double weight=unitWeight*length;
            String unitLabel="千克";
            if(this.unit.equals(1)){
                weight=weight/1000;
                unitLabel="顿";
            }
            // The pattern is "0." padded on the right with '#' to precision+2 characters, for
            // example "0.###" with precision 3, so at most precision decimals are shown.
            String format=StringUtils.padRight("0.",precision+2,'#');

            DecimalFormat df=new DecimalFormat(format);
            String wstr=df.format(weight);
            // Persists that pattern under the inherited className key in preferences.
            PreferenceUtils.putString(className,StringUtils.padRight("0.",precision+2,'#'));
            unitTextView.setText(unitLabel);
            weightEditText.setText(wstr);
        }
    }

    final void calculateLength()
    {
        if(this.validateWeightInputs())
        {
            Double weight=Double.valueOf(weightEditText.getText().toString());
            unitWeight=Double.valueOf(unitWeightEditText.getText().toString());
            // In unit 1 the weight is multiplied back by 1000.
            if(this.unit.equals(1)){
                weight*=1000;
            }
            // Example: 0.028 顿 in unit 1 becomes 28, and 28 / 8 gives 3.5; a unit weight of 0
            // makes the result infinite, printed as the infinity sign.
            length=weight/unitWeight;
            // Default DecimalFormat rounding is half-even, so 2.0005 prints as 2.
            String lenStr=new DecimalFormat("0.###").format(length);
            lengthEditText.setText(lenStr);
        }
    }

    /**
     * Checks the weight, then the unit weight; the first field that is empty or not a number gets
     * a message and focus, and the method returns false. Only unitWeight is stored on success.
     */
    private boolean validateWeightInputs()
    {
        boolean res=false;
        String weightValue=weightEditText.getText().toString();
        if(StringUtils.isNotNumber(weightValue))
        {
            res=false;
            ToastUtils.show(getBaseContext(), "请输入材料重量！");
            weightEditText.requestFocus();
        }else{
            String unitWeightValue=unitWeightEditText.getText().toString();
            if(StringUtils.isNotNumber(unitWeightValue)){
                res=false;
                ToastUtils.show(getBaseContext(), "请输入单位重量！");
                unitWeightEditText.requestFocus();
            }else{
                unitWeight=Double.valueOf(unitWeightValue);
                res=true;
            }
        }
        return res;
    }

    /**
     * 验证长度和单位重量的输入
     */
    private boolean validateLengthInputs()
    {
        boolean res=false;
        String lenStr=lengthEditText.getText().toString();
        if(StringUtils.isNotNumber(lenStr))
        {
            res=false;
            ToastUtils.show(getBaseContext(),"请输入材料长度！");
            lengthEditText.requestFocus();
        }else{
            String unitWeightValue=unitWeightEditText.getText().toString();
            if(StringUtils.isNotNumber(unitWeightValue)){
                res=false;
                ToastUtils.show(getBaseContext(),"请输入单位重量！");
                unitWeightEditText.requestFocus();
            }else{
                length=Double.valueOf(lenStr);
                unitWeight=Double.valueOf(unitWeightValue);
                res=true;
            }
        }
        return res;
    }



    private   void initLengthListeners()
    {
        // The clear icon is hidden only if the length starts out empty; later changes go to the
        // watcher attached below.
        if(TextUtils.isEmpty(lengthEditText.getText())){
            lengthClearView.setVisibility(View.INVISIBLE);
        }
        lengthEditText.addTextChangedListener(new IshapedLengthTextWatcher(this));
        lengthClearView.setOnClickListener(new IshapedLengthClearClickListener(this));
    }

    /**
     * 初始化界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_ishaped_material_calculator);
        Window window = getWindow();
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
        TextView tv = findViewById(R.id.title_text);
        tv.setText("工字材计算");
        tv.getPaint().setFakeBoldText(true);
        ImageButton goBack=findViewById(R.id.gobackBtn);
        goBack.setOnClickListener(new IshapedBackClickListener(this));
        ImageButton setting=findViewById(R.id.settingBtn);
        setting.setOnClickListener(new IshapedSettingClickListener(this));

        // Both DAOs share this database handle and must be set before initViews queries types.
        DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
        materialTypeDao = new MaterialTypeDao(db);
        specificationDao = new MaterialSpecificationDao(db);
        initViews();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain replaces the unit weight with density × sectionArea, so a typed unit weight
        // does not survive; it recalculates once a length is typed, so an empty length shows no message.
        if(hasFocus)
        {
            DecimalFormat decimalFormat=new DecimalFormat("0.###");
            // Example: density 7.85 and section area 2 give 15.7 in the unit weight field.
            Double unitValue=density*sectionArea;
            String unitStr=decimalFormat.format(unitValue);
            unitWeightEditText.setText(unitStr);
            String unitLabel="千克";
            if(this.unit.equals(Integer.valueOf(1))){
                unitLabel="顿";
            }
            unitTextView.setText(unitLabel);
            if(!TextUtils.isEmpty(lengthEditText.getText())){
                calculateWeight();
            }
        }
    }



}
