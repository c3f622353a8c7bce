/*
 * Converts between a length and a weight from a unit weight per length, for a material category
 * whose types and specifications come from the app database through two daos. onCreate creates
 * both daos before initViews, which fills the type spinner from a category query. initViews also
 * attaches a specification adapter over a list that starts empty and wires listeners that each
 * receive this activity. The weight and length buttons multiply or divide by the unit weight after
 * validating the fields, and both scale by 1000 when the inherited unit is 1. On every focus gain
 * the unit weight field is reset to factor times the inherited density, and the weight is
 * recomputed when a length is present.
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

public class ZshapedMaterialActivity extends CalculatorActivity {
	private Double unitWeight = 0.0;	//单位重量
	/**
	 * In this class it is read only by onWindowFocusChanged. Until it is assigned, the 0.0 default
	 * makes the unit weight field show "0".
	 */
	Double factor = 0.0;	//计算因子
	/**
	 * Neither this field nor specification is read or written anywhere else in this class.
	 */
	MaterialType type = null;
	MaterialSpecification specification = null;
	private Double length = null;		//要计算的材料长度
	EditText lengthEt = null;
	EditText unitWeightEt = null;
	private Button calculateBtn = null;
	private Button calculateLenBtn = null;
	ImageView clearButton = null;
	private EditText weightEt = null;
	private TextView unitTv = null;
	private Spinner typeSpinner = null;
	private Spinner specificationSpinner = null;
	List types = new ArrayList();
	/**
	 * Starts empty and is handed to specificationAdapter in initViews; nothing in this class adds
	 * to it.
	 */
	List specifications = new ArrayList();
	private MaterialTypeDao materialTypeDao = null;
	MaterialSpecificationDao specificationDao = null;
	/**
	 * Kept as a field so the adapter built in initViews stays reachable after setup.
	 */
	SpecificationAdapter specificationAdapter = null;

	private void initViews() {
		this.lengthEt = this.findViewById(R.id.lengthExt);
		this.unitWeightEt = this.findViewById(R.id.unitWeightEt);
		// Passing null removes any key listener set on the unit weight field.
		this.unitWeightEt.setOnKeyListener(null);
		this.clearButton = this.findViewById(R.id.lengthClear);
		this.weightEt = this.findViewById(R.id.weightEt);
		this.unitTv = this.findViewById(R.id.unitTv);
		this.typeSpinner = this.findViewById(R.id.typeSpinner);
		this.specificationSpinner = this.findViewById(R.id.specificationSpinner);
		this.calculateBtn = this.findViewById(R.id.calculatedBtn);
		this.calculateBtn.setOnClickListener(new ZshapedCalculateWeightListener(this));
		this.calculateLenBtn = this.findViewById(R.id.calculateLenBtn);
		this.calculateLenBtn.setOnClickListener(new ZshapedCalculateLengthListener(this));
		// materialTypeDao must exist before this query, which is why onCreate creates both daos before
		// initViews.
		this.types = this.materialTypeDao.findByCategory("Z型材", null);
		MaterialTypeAdapter adapter = new MaterialTypeAdapter(this, this.types);
		this.typeSpinner.setAdapter(adapter);
		this.typeSpinner.setOnItemSelectedListener(new ZshapedTypeSelectedListener(this));
		// Unlike the type list, the specification list is not queried here, so this spinner starts
		// with whatever the empty list holds.
		this.specificationAdapter = new SpecificationAdapter(this, this.specifications);
		this.specificationSpinner.setAdapter(this.specificationAdapter);
		this.specificationSpinner.setOnItemSelectedListener(new ZshapedSpecificationSelectedListener(this));
		this.setupClearButton();
		this.lengthEt.requestFocus();
	}

	final void calculateWeight() {
		if(this.validateLengthInput()) {
			this.unitWeight = Double.valueOf(this.unitWeightEt.getText().toString());
			// Both values are unboxed here; validateLengthInput has just assigned length, so it is
			// not null at this point. Example: 1.2 × 5 gives 6.
			Double weight = this.unitWeight * this.length;
			String unitLabel = "千克";
			// When unit is 1 the product is divided by 1000.
			if(this.unit.equals(1)) {
				weight = weight / 1000.0D;
				unitLabel = "顿";
			}

			DecimalFormat df = new DecimalFormat(StringUtils.padRight("0.", this.precision.intValue() + 2, '#'));
			String value = df.format(weight);
			// The pattern saved under className is the same string used for the formatter above,
			// and it is rewritten on every successful calculation.
			PreferenceUtils.putString(this.className, StringUtils.padRight("0.", this.precision.intValue() + 2, '#'));
			this.unitTv.setText(unitLabel);
			this.weightEt.setText(value);
		}
	}

	private boolean validateLengthInput() {
		boolean success = false;
		String lengthString = this.lengthEt.getText().toString();
		// Length is validated before unit weight, so focus lands on the first field that is empty
		// or not a number.
		if(StringUtils.isNotNumber(lengthString)) {
			ToastUtils.show(this.getBaseContext(), "请输入材料长度！");
			this.lengthEt.requestFocus();
		} else {
			String unitWeightString = this.unitWeightEt.getText().toString();
			if(StringUtils.isNotNumber(unitWeightString)) {
				ToastUtils.show(this.getBaseContext(), "请输入单位重量！");
				this.unitWeightEt.requestFocus();
			} else {
				// length stays null until both fields hold numbers.
				this.length = Double.valueOf(lengthString);
				this.unitWeight = Double.valueOf(unitWeightString);
				success = true;
			}
		}

		return success;
	}

	/**
	 * Example: with unit 1, an entered weight of 0.006 becomes 6, and 6 divided by unit weight 1.2
	 * gives length 5. The length is written with at most three decimals whatever the precision is.
	 * A unit weight of 0 gives an infinite or NaN length rather than an exception.
	 */
	final void calculateLength() {
		if(this.validateWeightInput()) {
			Double weight = Double.valueOf(this.weightEt.getText().toString());
			this.unitWeight = Double.valueOf(this.unitWeightEt.getText().toString());
			// With unit 1 the entered weight is scaled back up by 1000 first.
			if(this.unit.equals(1)) {
				weight = weight * 1000.0D;
			}

			this.length = weight / this.unitWeight.doubleValue();
			DecimalFormat df = new DecimalFormat("0.###");
			String value = df.format(this.length);
			this.lengthEt.setText(value);
		}
	}

	/**
	 * Only unitWeight is stored here. calculateLength parses the weight text itself once this
	 * returns true.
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
	 * Visibility is set only when the length is empty at setup; this method never makes the button
	 * visible again.
	 */
	private void setupClearButton() {
		if(TextUtils.isEmpty(this.lengthEt.getText())) {
			this.clearButton.setVisibility(View.INVISIBLE);
		}

		this.lengthEt.addTextChangedListener(new ZshapedLengthWatcher(this));
		this.clearButton.setOnClickListener(new ZshapedClearLengthListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView. setFeatureInt with the same id then
		// loads the title layout that supplies the title text and the two buttons.
		this.requestWindowFeature(7);
		this.setContentView(R.layout.activity_zshaped_material_calculator);
		this.getWindow().setFeatureInt(7, R.layout.calculator_activity_title);
		TextView title = this.findViewById(R.id.title_text);
		title.setText("Z材计算");
		title.getPaint().setFakeBoldText(true);
		ImageButton gobackButton = this.findViewById(R.id.gobackBtn);
		gobackButton.setOnClickListener(new ZshapedBackListener(this));
		ImageButton settingButton = this.findViewById(R.id.settingBtn);
		settingButton.setOnClickListener(new ZshapedSettingListener(this));
		// The same handle backs both daos, and both must exist before initViews runs its type
		// query.
		DbUtils db = DbUtils.create(this.getApplicationContext(), ISSAppMain.dbName);
		this.materialTypeDao = new MaterialTypeDao(db);
		this.specificationDao = new MaterialSpecificationDao(db);
		this.initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every focus gain resets the unit weight field to factor × density, discarding any typed
		// value. The weight is then recalculated once a length is typed, so an empty length shows
		// no prompt.
		if(hasFocus) {
			// Example: factor 0.2 and density 7.85 give 1.57, shown as "1.57" in the unit weight
			// field.
			Double unitWeight = Double.valueOf(this.factor.doubleValue() * this.density.doubleValue());
			DecimalFormat df = new DecimalFormat("0.###");
			String value = df.format(unitWeight);
			this.unitWeightEt.setText(value);
			String unitLabel = "千克";
			if(this.unit.equals(1)) {
				unitLabel = "顿";
			}

			this.unitTv.setText(unitLabel);
			if(!TextUtils.isEmpty(this.lengthEt.getText())) {
				this.calculateWeight();
			}
		}

	}
}
