/*
 * Calculates the weight of an H-section piece from a cut length and a unit weight, or turns a
 * weight back into a length, on one screen. onCreate builds the custom title bar and creates both
 * DAOs on one DbUtils database before calling initViews, which loads the "H材" material types into
 * the type spinner and attaches listener objects to the buttons, spinners and length field. Each
 * focus gain refills the unit weight field from density × sectionArea and recomputes the weight
 * when a length is present. Both calculations validate their fields first, share the unitWeight
 * and length fields, and read the inherited unit flag, where 1 shows 顿 and any other value 千克.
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
import com.bravirix.materialcalculator.adapter.SpecificationAdapter;
import com.bravirix.materialcalculator.dao.MaterialSpecificationDao;
import com.bravirix.materialcalculator.dao.MaterialTypeDao;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import com.bravirix.materialcalculator.model.MaterialType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HshapedMaterialActivity extends CalculatorActivity {

    private Double unitWeight =0.00;//单位重量
    /**
     * Multiplied by the inherited density on every focus gain to fill the unit weight field; while
     * it stays 0.00 that field shows 0.
     */
    Double sectionArea = 0.00;
    MaterialType materialType = null;
    MaterialSpecification materialSpecification = null;
    /**
     * Null until validateLengthInputs or calculateLength assigns it; calculateWeight reads it only
     * after validation has parsed it.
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
    private Spinner specificationSpinner = null;
    List materialTypes =  new ArrayList();
    /**
     * Starts empty and is wrapped by specificationAdapter in initViews, so the specification
     * spinner begins with no entries.
     */
    List specifications = new ArrayList();

    private MaterialTypeDao materialTypeDao = null;
    MaterialSpecificationDao specificationDao = null;
    SpecificationAdapter specificationAdapter = null;

    /**
     * 初始化所有控件
     */
    private void initViews()
    {
        lengthEditText = findViewById(R.id.lengthExt);
        unitWeightEditText = findViewById(R.id.unitWeightEt);
        // Passing null removes any key listener set on the unit weight field.
        unitWeightEditText.setOnKeyListener(null);
        lengthClearView = findViewById(R.id.lengthClear);

        weightEditText = findViewById(R.id.weightEt);
        unitTextView = findViewById(R.id.unitTv);
        typeSpinner = findViewById(R.id.typeSpinner);
        specificationSpinner = findViewById(R.id.specificationSpinner);
        calculateWeightButton = findViewById(R.id.calculatedBtn);
        calculateWeightButton.setOnClickListener(new HshapedCalculateWeightClickListener(this));

        calculateLengthButton = this.findViewById(R.id.calculateLenBtn);
        calculateLengthButton.setOnClickListener(new HshapedCalculateLengthClickListener(this));

        // Needs materialTypeDao, which onCreate creates just before calling initViews; only types
        // whose category is "H材" are listed.
        materialTypes = materialTypeDao.findByCategory("H材",null);
        MaterialTypeAdapter typeAdapter = new MaterialTypeAdapter(this,materialTypes);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new HshapedTypeSelectedListener(this));

        // The adapter is kept in a field, unlike the type adapter, so it stays reachable after
        // initViews returns.
        specificationAdapter = new SpecificationAdapter(this,specifications);
        specificationSpinner.setAdapter(specificationAdapter);
        specificationSpinner.setOnItemSelectedListener(new HshapedSpecificationSelectedListener(this));

        initLengthListeners();
        lengthEditText.requestFocus();
    }



    /**
     * 计算重量
     */
    final void calculateWeight()
    {
        // Stops at the first empty or non-numeric field; on success both length and unitWeight
        // already hold the parsed values.
        if(validateLengthInputs()){
            unitWeight=Double.valueOf(unitWeightEditText.getText().toString());
            // The weight is shown in 千克; with unit 1 it is divided by 1000 and shown in 顿.
            Double weight=unitWeight*length;
            String unitLabel="千克";
            if(this.unit.equals(1)){
                weight=weight/1000;
                unitLabel="顿";
            }
            // Builds a DecimalFormat pattern by padding "0." on the right with '#' to precision+2
            // characters, so precision 2 gives "0.##" and 0.0756 prints as 0.08.
            String format=StringUtils.padRight("0.",precision+2,'#');

            DecimalFormat df=new DecimalFormat(format);
            String wstr=df.format(weight);
            // Stores the same pattern string in preferences under the inherited className key.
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
            // In unit 1 the entered weight is turned back into 千克 before dividing.
            if(this.unit.equals(1)){
                weight*=1000;
            }
            // Example: 0.075 顿 in unit 1 becomes 75, and 75 / 12.5 gives a length of 6; a unit
            // weight of 0 gives an infinite length, which DecimalFormat prints as the infinity
            // sign.
            length=weight/unitWeight;
            // At most three decimals, rounded half-even.
            String lenStr=new DecimalFormat("0.###").format(length);
            lengthEditText.setText(lenStr);
        }
    }

    /**
     * Checks weight first, then unit weight; the first field that is empty or not a number gets a
     * message and false. On success only unitWeight is stored and length is left as it was.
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
        // Hides the clear icon only when the length field starts out empty; the watcher added next
        // receives later changes to the text.
        if(TextUtils.isEmpty(lengthEditText.getText())){
            lengthClearView.setVisibility(View.INVISIBLE);
        }
        lengthEditText.addTextChangedListener(new HshapedLengthTextWatcher(this));
        lengthClearView.setOnClickListener(new HshapedLengthClearClickListener(this));
    }

    /**
     * 初始化界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_hshaped_material_calculator);
        Window window = getWindow();
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
        TextView tv = findViewById(R.id.title_text);
        tv.setText("H材计算");
        tv.getPaint().setFakeBoldText(true);
        ImageButton goBack=findViewById(R.id.gobackBtn);
        goBack.setOnClickListener(new HshapedBackClickListener(this));
        ImageButton setting=findViewById(R.id.settingBtn);
        setting.setOnClickListener(new HshapedSettingClickListener(this));

        // One database handle is shared by both DAOs, and both must exist before initViews, which
        // queries the type DAO.
        DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
        materialTypeDao = new MaterialTypeDao(db);
        specificationDao = new MaterialSpecificationDao(db);
        initViews();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, including a return from another screen. The unit weight field
        // is overwritten with density × sectionArea and the weight is recomputed once a length is
        // typed, so an empty length shows no "请输入材料长度！" message here.
        if(hasFocus)
        {
            DecimalFormat decimalFormat=new DecimalFormat("0.###");
            // Both values are doubles, so a density of 7.85 and a section area of 2.5 give 19.625,
            // which the "0.###" pattern shows as 19.625.
            Double unitValue=density*sectionArea;
            String unitStr=decimalFormat.format(unitValue);
            unitWeightEditText.setText(unitStr);
            String unitLabel="千克";
            // Uses the same unit test as the two calculations, so the label agrees with the last
            // computed weight.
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
