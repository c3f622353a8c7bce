/*
 * Converts a typed value from one unit to another within a chosen category. onCreate sets the
 * title and buttons and opens the shared database for the unit and conversion DAOs. initViews
 * fills the category spinner from the fixed unitTypes array, selects its first entry, and loads
 * that category's units into one UnitAdapter shared by the from and to spinners. convertValue
 * looks up conversion rows by currentUnitType and the two selected unit titles, then multiplies
 * the value by the first row's rate. Regaining window focus reruns the conversion when a value is
 * present.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.adapter.UnitAdapter;
import com.bravirix.materialcalculator.dao.UnitConvertDao;
import com.bravirix.materialcalculator.dao.UnitDao;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.bravirix.materialcalculator.model.Unit;
import com.bravirix.materialcalculator.model.UnitConvert;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UnitChangerActivity extends CalculatorActivity {

	UnitDao unitDao;	// 数据操作对象
	private UnitConvertDao unitConvertDao;	// 单位换算数据操作对象
	UnitAdapter unitAdapter;	// 单位适配器
	Unit fromUnit;
	Unit toUnit;
	/**
	 * Category names passed to the unit and conversion queries. Index 0 is the default.
	 */
	String[] unitTypes = new String[]{"长度", "质量", "面积", "体积", "角度"};	// 单位类型
	private Spinner unitTypeSpinner = null;
	private Spinner fromUnitSpinner = null;
	private Spinner toUnitSpinner = null;
	private EditText valueEt = null;
	private EditText resultValueEt = null;
	private Button convertButton = null;
	/**
	 * Must match the category whose units the spinners hold, since convertValue looks up rates
	 * with it.
	 */
	String currentUnitType = null;	// 当前选定单位类型
	List units = new ArrayList();	// 单位列表
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_unitl_changer);

		// 设置标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.calculator_activity_title);
		TextView titleTv = findViewById(R.id.title_text);
		titleTv.setText("单位换算");
		titleTv.getPaint().setFakeBoldText(true);
		
		// 初始化界面的点击事件
		ImageButton goBackButton = findViewById(R.id.gobackBtn);	// 返回按键
		goBackButton.setOnClickListener(new UnitGobackListener(this));
		ImageButton settingButton = findViewById(R.id.settingBtn);	// 设置按钮
		settingButton.setOnClickListener(new UnitSettingListener(this));
		
		DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
		unitDao = new UnitDao(db);
		unitConvertDao = new UnitConvertDao(db);
		
		// 初始化界面
		this.initViews();
	}
	
	/**
	 * 初始化界面数据
	 */
	private void initViews() {

		// 关联界面元素
		unitTypeSpinner = findViewById(R.id.unitTypeSpinner);
		fromUnitSpinner = findViewById(R.id.fromUnitSpinner);
		toUnitSpinner = findViewById(R.id.toUnitSpinner);
		valueEt = findViewById(R.id.valueEt);
		// In this class only convertValue writes to this box.
		resultValueEt = findViewById(R.id.resultValueEt);
		convertButton = findViewById(R.id.convertBtn);
		
		// 单位类型
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.unitTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitTypeSpinner.setAdapter(adapter);
        // Selecting index 0 lines up with currentUnitType = unitTypes[0] below.
        unitTypeSpinner.setSelection(0, true);
        unitTypeSpinner.setOnItemSelectedListener(new UnitTypeSelectListener(this));
        // 单位列表
        currentUnitType = unitTypes[0];
		units = unitDao.query(currentUnitType, null);
		unitAdapter = new UnitAdapter(this, units);
		fromUnitSpinner.setAdapter(unitAdapter);
		fromUnitSpinner.setPrompt("请选择");
		fromUnitSpinner.setOnItemSelectedListener(new FromUnitSelectListener(this));
		// Both spinners use the same adapter and list, so they offer the same units and can select
		// the same one.
		toUnitSpinner.setAdapter(unitAdapter);
		toUnitSpinner.setPrompt("请选择");
		toUnitSpinner.setOnItemSelectedListener(new ToUnitSelectListener(this));
		
		// 计算按钮及事件
		convertButton.setOnClickListener(new UnitConvertClickListener(this));

		// 设置焦点
		valueEt.requestFocus();
	}

	/**
	 * 单位换算
	 */
	final void convertValue() {

		if (this.validateValueInput()) {
			fromUnit = (Unit) fromUnitSpinner.getSelectedItem();
			toUnit = (Unit) toUnitSpinner.getSelectedItem();
			// Rates are keyed by category plus the two unit titles, so a pair with no stored row
			// gives no result.
			List converts = unitConvertDao.query(currentUnitType, fromUnit.getTitle(), toUnit.getTitle());
			// With no matching row nothing happens: there is no toast, and the result box keeps
			// its previous text.
			if (converts != null && !converts.isEmpty()) {
				// If several rows match, only the first is used.
				UnitConvert convert = (UnitConvert) converts.get(0);
				Double value = Double.valueOf(valueEt.getText().toString());
				// 格式化结果
		        DecimalFormat decimalFormat = new DecimalFormat(StringUtils.padRight("0.", precision + 2, '#'));
		        // Example: value 2.5 with rate 1000 gives 2500 before formatting.
		        String resultValue = decimalFormat.format(value * convert.getRate());
				resultValueEt.setText(resultValue);
			}
 		}
	}

	/**
	 * 校验数值输入
	 */
	private boolean validateValueInput() {

		// Text that is empty or not a number gets the same prompt.
		final String inputValue = valueEt.getText().toString();
		// Only the value box is checked. The chosen units are read without validation.
		if (StringUtils.isNotNumber(inputValue)) {
			ToastUtils.show(getBaseContext(), "请输入数值！");
			valueEt.requestFocus();
			return false;
		}
		return true;
	}
	
	/** 
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		// This reconverts on every focus gain once a value is typed, so a changed precision applies
		// and an empty value shows no toast.
		if (hasFocus && StringUtils.isNotEmpty(valueEt.getText().toString())) {
			this.convertValue();
		}
	}
}
