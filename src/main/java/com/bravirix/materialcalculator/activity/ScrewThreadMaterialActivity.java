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
import com.bravirix.materialcalculator.adapter.SpecificationAdapter;
import com.bravirix.materialcalculator.dao.MaterialSpecificationDao;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.bravirix.materialcalculator.model.MaterialSpecification;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

// 螺纹材料计算
public class ScrewThreadMaterialActivity extends CalculatorActivity {

	private Double unitWeight = 0.0;	// 输入的单位重量
	Double ratio = 0.0;					// 理论重量
	private Double length = null;	// 输入的长度
	EditText lengthEt = null;		// 输入的长度
	EditText unitWeightEt = null;
	private Button calculateButton = null;
	private Button calculateLenButton = null;
	ImageView lengthClearView = null;
	private EditText weightEt = null;
	private TextView unitTv = null;
	private Spinner specificationSpinner = null;
	private MaterialSpecificationDao specificationDao = null;
	List specifications = new ArrayList();	// 产品规格列表
	MaterialSpecification specification = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_screwthread_material_calculator);

		// 设置标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
		TextView titleTv = findViewById(R.id.title_text);
		titleTv.setText("螺纹材计算");
		titleTv.getPaint().setFakeBoldText(true);
		
		// 初始化界面的点击事件
		ImageButton goBackButton = findViewById(R.id.gobackBtn);	// 返回按键
		goBackButton.setOnClickListener(new ScrewGobackListener(this));
		ImageButton settingButton = findViewById(R.id.settingBtn);	// 设置按钮
		settingButton.setOnClickListener(new ScrewSettingListener(this));
		
		// Every calculator opens the database named ISSAppMain.dbName, so they all read the same
		// specification tables.
		DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
		specificationDao = new MaterialSpecificationDao(db);
		
		// 初始化界面
		initViews();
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
			DecimalFormat format = new DecimalFormat(pattern);
			// This local shadows the field. It only seeds the text box.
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
	 * 初始化界面
	 */
	private void initViews() {

		// 关联界面元素
		lengthEt = findViewById(R.id.lengthExt);
		unitWeightEt = findViewById(R.id.unitWeightEt);
		
		lengthClearView = findViewById(R.id.lengthClear);

		weightEt = findViewById(R.id.weightEt);
		unitTv = findViewById(R.id.unitTv);
		specificationSpinner = findViewById(R.id.specificationSpinner);

		// 计算按钮及事件
		calculateButton = findViewById(R.id.calculatedBtn);
		calculateButton.setOnClickListener(new ScrewWeightClickListener(this));

		// 计算长度按钮及事件
		calculateLenButton = findViewById(R.id.calculateLenBtn);
		calculateLenButton.setOnClickListener(new ScrewLengthClickListener(this));

		// 材料规格
		specifications = specificationDao.findSpecifications("螺纹材", null, null);
		SpecificationAdapter specificationAdapter = new SpecificationAdapter(this, specifications);
		specificationSpinner.setAdapter(specificationAdapter);
		specificationSpinner.setOnItemSelectedListener(new ScrewSpecificationSelectListener(this));

		this.initLengthListeners();
		// 设置焦点
		lengthEt.requestFocus();
	}

	/**
	 * 计算重量
	 */
	final void calculateWeight() {

		if (validateLengthAndUnitWeight()) {
			// Validation rejects empty and non-numeric text, so the box holds a number here.
			unitWeight = Double.valueOf(unitWeightEt.getText().toString());
			Double weight;
			String unitStr = "千克";
			// The weight comes out in kilograms. With unit 1 it is divided by 1000.
			weight = length * unitWeight;
			if (unit.equals(1)) {
				unitStr = "顿";
				weight = weight / 1000;
			}
			// 格式化重量
	        DecimalFormat decimalFormat = new DecimalFormat(StringUtils.padRight("0.", precision + 2, '#'));
	        String weightStr = decimalFormat.format(weight);
	        // The pattern is saved under this class's name on every successful calculation.
	        PreferenceUtils.putString(className, StringUtils.padRight("0.", precision + 2, '#'));
	        unitTv.setText(unitStr);
			weightEt.setText(weightStr);
		}
	}

	/**
	 * 校验长度及单位重量输入
	 */
	private boolean validateLengthAndUnitWeight() {

		// This fills the length and unitWeight fields only when both boxes hold numbers. The
		// first box that is empty or not a number gets the toast and the focus.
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
		length = Double.valueOf(inputLength);
		unitWeight = Double.valueOf(inputUnitWeight);
		return true;
	}
	
	/**
	 * This is the inverse of calculateWeight. A weight entered under unit 1 is turned back into
	 * kilograms first. A unit weight of 0 yields Infinity or NaN
	 * rather than an exception.
	 */
	final void calculateLength() {
		if (this.validateWeightInput()) {
			Double weight = Double.valueOf(weightEt.getText().toString());
			unitWeight = Double.valueOf(unitWeightEt.getText().toString());
			if (unit.equals(1)) {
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
		unitWeight = Double.valueOf(inputUnitWeight);
		return true;
	}

	/**
	 * 添加长度输入框监听器
	 */
	private void initLengthListeners() {
		// The clear icon starts hidden only if the box is empty when the listeners are installed.
		if (TextUtils.isEmpty(lengthEt.getText())) {
			lengthClearView.setVisibility(View.INVISIBLE);
		} 
		// 输入框添加监听器
		lengthEt.addTextChangedListener(new ScrewLengthTextWatcher(this));
		lengthClearView.setOnClickListener(new ScrewLengthClearListener(this));
	}

}
