/*
 * Converts between a length and a weight using a unit weight per length, for the pipe
 * specifications it loads from the app database. onCreate builds the specification dao before
 * initViews, which loads the specification list into the spinner and wires the button, selection,
 * text and clear listeners, each given this activity. The weight button multiplies length by unit
 * weight; the length button divides weight by unit weight. Both scale by 1000 when the inherited
 * unit is 1. Each time the window gains focus, the unit weight field is rebuilt from factor times
 * the inherited density.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WeldpipeMaterialActivity extends CalculatorActivity {
	
	private Double unitWeight = 0.0;	//单位重量
	/**
	 * Read in this class only by onWindowFocusChanged; it starts at 0.0, so unless something
	 * assigns it, the unit weight field is filled with "0" on focus.
	 */
	Double factor = 0.0;	//计算因子
	/**
	 * Written by both validateLengthInput and calculateLength, so after a length calculation it
	 * holds the computed value rather than the typed one.
	 */
	private Double length = null;		//要计算的材料长度
	EditText lengthEt = null;
	EditText unitWeightEt = null;
	private Button calculateBtn = null;
	private Button calculateLenBtn = null;
	ImageView clearButton = null;
	private EditText weightEt = null;
	private TextView unitTv = null;
	private Spinner specificationSpinner = null;
	private MaterialSpecificationDao specificationDao = null;
	/**
	 * Replaced in initViews by the query result, and that list is the one the spinner adapter
	 * holds.
	 */
	List specifications = new ArrayList();

	private void initViews() {
		this.lengthEt = this.findViewById(R.id.lengthExt);
		this.unitWeightEt = this.findViewById(R.id.unitWeightEt);
		this.clearButton = this.findViewById(R.id.lengthClear);
		this.weightEt = this.findViewById(R.id.weightEt);
		this.unitTv = this.findViewById(R.id.unitTv);
		this.specificationSpinner = this.findViewById(R.id.specificationSpinner);
		this.calculateBtn = this.findViewById(R.id.calculatedBtn);
		this.calculateBtn.setOnClickListener(new WeldpipeCalculateWeightListener(this));
		this.calculateLenBtn = this.findViewById(R.id.calculateLenBtn);
		this.calculateLenBtn.setOnClickListener(new WeldpipeCalculateLengthListener(this));
		// specificationDao must already be set, which is why onCreate builds it before calling
		// initViews. The specification list is loaded once, here.
		this.specifications = this.specificationDao.findSpecifications("焊管钢管", null, null);
		SpecificationAdapter adapter = new SpecificationAdapter(this, this.specifications);
		this.specificationSpinner.setAdapter(adapter);
		this.specificationSpinner.setOnItemSelectedListener(new WeldpipeSpecificationSelectedListener(this));
		this.setupClearButton();
		this.lengthEt.requestFocus();
	}

	/**
	 * Example: unit weight 2.5 and length 4 give 10; with unit 1 this becomes 0.01 under the
	 * second label. The number pattern is built from the inherited precision, and the same pattern
	 * string is saved in preferences under className every time a weight is shown.
	 */
	final void calculateWeight() {
		if(this.validateLengthInput()) {
			this.unitWeight = Double.valueOf(this.unitWeightEt.getText().toString());
			Double weight = this.unitWeight.doubleValue() * this.length.doubleValue();
			String unitLabel = "千克";
			// When unit is 1 the weight is divided by 1000.
			if(this.unit.equals(Integer.valueOf(1))) {
				weight = Double.valueOf(weight.doubleValue()/1000.0D);
				unitLabel = "顿";
			}

			DecimalFormat df = new DecimalFormat(StringUtils.padRight("0.", this.precision.intValue() + 2, '#'));
			String value = df.format(weight);
			PreferenceUtils.putString(this.className, StringUtils.padRight("0.", this.precision.intValue() + 2, '#'));
			this.unitTv.setText(unitLabel);
			this.weightEt.setText(value);
		}
	}

	private boolean validateLengthInput() {
		boolean success = false;
		String lengthString = this.lengthEt.getText().toString();
		// Length is checked before unit weight, so focus goes to the first field that is empty or
		// not a number.
		if(StringUtils.isNotNumber(lengthString)) {
			ToastUtils.show(this.getBaseContext(), "请输入材料长度！");
			this.lengthEt.requestFocus();
		} else {
			String unitWeightString = this.unitWeightEt.getText().toString();
			if(StringUtils.isNotNumber(unitWeightString)) {
				ToastUtils.show(this.getBaseContext(), "请输入单位重量！");
				this.unitWeightEt.requestFocus();
			} else {
				// Both fields are assigned only when both inputs are numbers, so length stays null
				// until the first successful check.
				this.length = Double.valueOf(lengthString);
				this.unitWeight = Double.valueOf(unitWeightString);
				success = true;
			}
		}

		return success;
	}

	/**
	 * Inverse of calculateWeight: a weight of 0.01 with unit 1 becomes 10, and 10 divided by unit
	 * weight 2.5 gives length 4. The result uses at most three decimals whatever the precision is.
	 * A unit weight of 0 gives an infinite or NaN length from double division rather than an
	 * exception.
	 */
	final void calculateLength() {
		if(this.validateWeightInput()) {
			Double weight = Double.valueOf(this.weightEt.getText().toString());
			this.unitWeight = Double.valueOf(this.unitWeightEt.getText().toString());
			// This reverses the weight scaling: with unit 1, the entry is multiplied by 1000 before
			// dividing.
			if(this.unit.equals(Integer.valueOf(1))) {
				weight = Double.valueOf(weight.doubleValue() * 1000.0D);
			}

			this.length = Double.valueOf(weight.doubleValue() / this.unitWeight.doubleValue());
			DecimalFormat df = new DecimalFormat("0.###");
			String value = df.format(this.length);
			this.lengthEt.setText(value);
		}

	}

	/**
	 * Unlike validateLengthInput, this stores only unitWeight; calculateLength parses the weight
	 * text itself after this returns true.
	 */
	private boolean validateWeightInput() {
		boolean success = false;
		String weightString = this.weightEt.getText().toString();
		if(StringUtils.isNotNumber(weightString)) {
			ToastUtils.show(this.getBaseContext(), "请输入材料重量！");
			this.weightEt.requestFocus();
		} else {
			String unitWeightString = this.unitWeightEt.getText().toString();
			if(StringUtils.isNotNumber(unitWeightString)) {
				ToastUtils.show(this.getBaseContext(), "请输入单位重量！");
				this.unitWeightEt.requestFocus();
			} else {
				this.unitWeight = Double.valueOf(unitWeightString);
				success = true;
			}
		}

		return success;
	}
	/**
	 * The button is hidden here only when the length is empty at setup. This method makes no later
	 * visibility change.
	 */
	private void setupClearButton() {
		if(TextUtils.isEmpty(this.lengthEt.getText())) {
			this.clearButton.setVisibility(View.INVISIBLE);
		}

		this.lengthEt.addTextChangedListener(new WeldpipeLengthWatcher(this));
		this.clearButton.setOnClickListener(new WeldpipeClearLengthListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView. setFeatureInt with the same
		// id then installs the title layout, and the title text and buttons are looked up from it
		// next.
		this.requestWindowFeature(7);
		this.setContentView(R.layout.activity_weldpipe_material_calculator);
		this.getWindow().setFeatureInt(7, R.layout.calculator_activity_title);
		TextView title = this.findViewById(R.id.title_text);
		title.setText("焊管钢管计算");
		title.getPaint().setFakeBoldText(true);
		ImageButton gobackButton = this.findViewById(R.id.gobackBtn);
		gobackButton.setOnClickListener(new WeldpipeBackListener(this));
		ImageButton settingButton = this.findViewById(R.id.settingBtn);
		settingButton.setOnClickListener(new WeldpipeSettingListener(this));
		// The dao wraps this database handle, which is opened against the application context
		// rather than the activity.
		DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
		this.specificationDao = new MaterialSpecificationDao(db);
		this.initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain, including return from another screen. It overwrites any
		// typed unit weight with factor × density. It then recalculates
		// the weight once a length is typed, so an empty length shows no prompt.
		if(hasFocus) {
			// Example: factor 0.5 and density 7.85 give 3.925, shown as "3.925". With the default
			// factor of 0.0 the field shows "0".
			Double unitWeight = Double.valueOf(this.factor.doubleValue() * this.density.doubleValue());
			DecimalFormat df = new DecimalFormat("0.###");
			String value = df.format(unitWeight);
			this.unitWeightEt.setText(value);
			String unitLabel = "千克";
			if(this.unit.equals(Integer.valueOf(1))) {
				unitLabel = "顿";
			}

			this.unitTv.setText(unitLabel);
			if(!TextUtils.isEmpty(this.lengthEt.getText())) {
				this.calculateWeight();
			}
		}

	}
}
