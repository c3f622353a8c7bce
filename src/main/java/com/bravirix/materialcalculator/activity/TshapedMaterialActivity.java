/*
 * Converts between the length and the weight of a T-section material. onCreate sets the title and
 * the back and settings buttons and opens the shared database for the type and specification DAOs.
 * initViews then binds the views, fills the type spinner from the "T材" category and attaches
 * listeners to the controls. Weight is length × unit weight in kilograms, divided by 1000 for unit
 * 1, and length is the inverse. Each time the window regains focus, the unit-weight box is
 * refilled from ratio × the inherited density and the weight is recomputed, so a changed density
 * or unit takes effect.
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

public class TshapedMaterialActivity extends CalculatorActivity {

	/**
	 * Last parsed unit weight. Both validators and both calculations overwrite it.
	 */
	private Double unitWeight = 0.0;	// 输入的单位重量
	/**
	 * Multiplied by density to seed the unit-weight box on focus gain. It stays 0.0 until
	 * something assigns it.
	 */
	Double ratio = 0.0;					// 理论重量
	MaterialType materialType = null;	// 材料类型
	MaterialSpecification specification = null;			// 型号
	/**
	 * Null until validateLengthAndUnitWeight or calculateLength sets it.
	 */
	private Double length = null;	// 输入的长度
	EditText lengthEt = null;		// 输入的长度
	EditText unitWeightEt = null;
	private Button calculateButton = null;	// 计算重量按钮
	private Button calculateLenButton = null;	// 计算长度按钮
	ImageView lengthClearView = null;
	private EditText weightEt = null;
	private TextView unitTv = null;
	private Spinner typeSpinner = null;
	private Spinner specificationSpinner = null;
	List types = new ArrayList();	// 材料列表
	/**
	 * Starts empty and is the list handed to specificationAdapter in initViews.
	 */
	List specifications = new ArrayList();	// 产品规格列表
	private MaterialTypeDao materialTypeDao = null;
	MaterialSpecificationDao specificationDao = null;
	/**
	 * Kept as a field, unlike the type adapter, so it stays reachable after initViews.
	 */
	SpecificationAdapter specificationAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom-title feature to be requested before setContentView adds
		// content.
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_tshaped_material_calculator);

		// 设置标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
		TextView titleTv = findViewById(R.id.title_text);
		titleTv.setText("T材计算");
		titleTv.getPaint().setFakeBoldText(true);
			
		// 初始化界面的点击事件
		ImageButton goBackButton = findViewById(R.id.gobackBtn);	// 返回按键
		goBackButton.setOnClickListener(new TshapedGobackListener(this));
		ImageButton settingButton = findViewById(R.id.settingBtn);	// 设置按钮
		settingButton.setOnClickListener(new TshapedSettingListener(this));

		DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
		materialTypeDao = new MaterialTypeDao(db);
		specificationDao = new MaterialSpecificationDao(db);
		
		// 初始化界面
		this.initViews();
	}
	
	/**
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// 重新设置密度及比例
			String pattern = "0.###";
			// "0.###" keeps up to three decimals and drops trailing zeros. For example, ratio 2
			// and density 7.85 give 15.7, shown as "15.7".
			DecimalFormat format = new DecimalFormat(pattern);
			// This local shadows the field and only fills the text box.
			Double unitWeight = ratio * density;
			String unitWeightStr = format.format(unitWeight);
			unitWeightEt.setText(unitWeightStr);
			// 根据配置设置重量单位
			String unitStr  = (unit.equals(1) ? "顿" : "千克");
			unitTv.setText(unitStr);
			// 重新计算重量 (only once a length is typed, so an empty length shows no prompt)
			if (!TextUtils.isEmpty(lengthEt.getText())) {
				this.calculateWeight();
			}
		}
    }

	/**
	 * 初始化界面数据
	 */
	private void initViews() {

		// 关联界面元素
		lengthEt = findViewById(R.id.lengthExt);
		unitWeightEt = findViewById(R.id.unitWeightEt);
		// With the key listener removed the box stays editable. calculateWeight and
		// calculateLength read its text, not ratio, so a typed unit weight overrides the seeded
		// one.
		unitWeightEt.setOnKeyListener(null);
		lengthClearView = findViewById(R.id.lengthClear);
		weightEt = findViewById(R.id.weightEt);
		unitTv = findViewById(R.id.unitTv);
		typeSpinner = findViewById(R.id.typeSpinner);	// 材料类型
		specificationSpinner = findViewById(R.id.specificationSpinner);	// 产品规格

		// 计算按钮及事件
		calculateButton = findViewById(R.id.calculatedBtn);
		calculateButton.setOnClickListener(new TshapedCalculateClickListener(this));

		// 计算长度按钮及事件
		calculateLenButton = findViewById(R.id.calculateLenBtn);
		calculateLenButton.setOnClickListener(new TshapedLengthClickListener(this));
        
		// 理论重量计算项
		// 材料类型
		types = materialTypeDao.findByCategory("T材", null);
		MaterialTypeAdapter materialTypeAdapter = new MaterialTypeAdapter(this, types);
		typeSpinner.setAdapter(materialTypeAdapter);
		typeSpinner.setOnItemSelectedListener(new TshapedTypeSelectListener(this));
		// 产品规格
		specificationAdapter = new SpecificationAdapter(this, specifications);
		specificationSpinner.setAdapter(specificationAdapter);
		specificationSpinner.setOnItemSelectedListener(new TshapedSpecificationSelectListener(this));
		
		this.initLengthListeners();
		// 设置焦点
		lengthEt.requestFocus();
	}

	/**
	 * 计算重量
	 */
	final void calculateWeight() {

		// Nothing is shown or changed unless both boxes hold numbers. On failure, validation has
		// already shown the toast and focused the bad box.
		if (validateLengthAndUnitWeight()) {
			// Validation rejects empty and non-numeric text, so the value parses as a number.
			unitWeight = Double.valueOf(unitWeightEt.getText().toString());
			// The result is in kilograms until it is divided by 1000 for unit 1.
			Double weight = length * unitWeight;
			// 根据配置重新设置重量
			String unitStr = "千克";
			if (unit.equals(1)) {
				unitStr = "顿";
				// Example: length 6 and unit weight 2.5 give 15 kg, or 0.015 under unit 1.
				weight = weight / 1000;
			}
			// 格式化重量
	        DecimalFormat decimalFormat = new DecimalFormat(StringUtils.padRight("0.", precision + 2, '#'));
	        String weightStr = decimalFormat.format(weight);
	        // The same pattern is saved under this activity's className key on every successful
	        // calculation.
	        PreferenceUtils.putString(className, StringUtils.padRight("0.", precision + 2, '#'));
	        unitTv.setText(unitStr);
			weightEt.setText(weightStr);
		}
	}

	/**
	 * 校验长度及单位重量输入
	 */
	private boolean validateLengthAndUnitWeight() {

		// Both boxes must hold numbers before the fields are set. The first one that is empty or
		// not a number gets the toast and the focus.
		final String inputLength = lengthEt.getText().toString();
		if (StringUtils.isNotNumber(inputLength)) {
			ToastUtils.show(getBaseContext(), "请输入材料长度！");
			lengthEt.requestFocus();
			return false;
		}
		final String inputUnitWeight = unitWeightEt.getText().toString();
		if (StringUtils.isNotNumber(inputUnitWeight)) {
			ToastUtils.show(getBaseContext(), "请输入单位重量！");
			unitWeightEt.requestFocus();
			return false;
		}
		// Parsing happens only after both checks pass, so a failed check leaves length and
		// unitWeight at their earlier values.
		length = Double.valueOf(inputLength);
		unitWeight = Double.valueOf(inputUnitWeight);
		return true;
	}
	
	/**
	 * A weight entered under unit 1 is multiplied by 1000 back to kilograms. A unit weight of 0
	 * gives Infinity or NaN.
	 */
	final void calculateLength() {
		
		// Only the weight and unit-weight boxes must be numeric here. The length box is not
		// checked, and it is overwritten.
		if (this.validateWeightInput()) {
			Double weight = Double.valueOf(weightEt.getText().toString());
			unitWeight = Double.valueOf(unitWeightEt.getText().toString());
			// 根据配置重新设置重量
			if (unit.equals(1)) {
				// Example: weight 0.015 under unit 1 becomes 15 kg. With unit weight 2.5 the
				// length is 6, shown as "6".
				weight = weight * 1000;
			}
			length = weight / unitWeight;
			// 长度格式化
			DecimalFormat pattern = new DecimalFormat("0.###");
			String lenStr = pattern.format(length);
			// 重置长度显示文本
			lengthEt.setText(lenStr);
		}
	}

	/**
	 * 校验重量及单位重量输入
	 */
	private boolean validateWeightInput() {

		final String weight = weightEt.getText().toString();
		if (StringUtils.isNotNumber(weight)) {
			ToastUtils.show(getBaseContext(), "请输入材料重量！");
			weightEt.requestFocus();
			return false;
		}
		final String inputUnitWeight = unitWeightEt.getText().toString();
		if (StringUtils.isNotNumber(inputUnitWeight)) {
			ToastUtils.show(getBaseContext(), "请输入单位重量！");
			unitWeightEt.requestFocus();
			return false;
		}
		// Unlike validateLengthAndUnitWeight, this does not parse the weight. calculateLength
		// parses it.
		unitWeight = Double.valueOf(inputUnitWeight);
		return true;
	}
	
	/**
	 * 添加长度输入框监听器
	 */
	private void initLengthListeners() {
		// The clear icon is hidden only when the length is empty at setup. Otherwise its
		// visibility from the layout is kept.
		if (TextUtils.isEmpty(lengthEt.getText())) {
			lengthClearView.setVisibility(View.INVISIBLE);
		}
		// 输入框添加监听器
		lengthEt.addTextChangedListener(new TshapedLengthTextWatcher(this));

		lengthClearView.setOnClickListener(new TshapedLengthClearListener(this));
	}
}
