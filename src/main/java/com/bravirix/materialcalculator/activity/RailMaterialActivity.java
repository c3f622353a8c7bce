/*
 * Computes rail weight as unit weight × length, and length as weight ÷ unit weight. onCreate opens
 * the database and creates both DAOs before initViews, which fills the type spinner from typeDao
 * and binds a spec spinner whose adapter starts over the empty specList. On every focus regain the
 * unit weight field is rewritten from sectionArea × density, and the weight is recomputed if a
 * length has been typed. Each calculate method runs a validator first; on failure the validator
 * shows a toast and focuses the first bad field, and nothing is computed.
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

public class RailMaterialActivity extends CalculatorActivity {

	// input values
	private Double unitWeight = 0.0;

	/**
	 * Read in onWindowFocusChanged to fill the unit weight field as sectionArea × density.
	 */
	Double sectionArea = 0.0;

	// 当前选择的材质
	MaterialType materialType = null;
	// 当前选择的规格
	MaterialSpecification materialSpec = null;

	private Double length = null;

	EditText lengthInput = null;
	EditText unitWeightInput = null;
	private Button calculateWeightBtn = null;
	private Button calculateLengthBtn = null;

	// clear elements
	ImageView lengthClearBtn = null;

	private EditText weightInput = null;
	private TextView unitText = null;

	private Spinner typeSpinner = null;
	private Spinner specSpinner = null;
	// 材质数据
	List typeList = new ArrayList();
	// 规格数据
	List specList = new ArrayList();

	private MaterialTypeDao typeDao = null;
	MaterialSpecificationDao specDao = null;

	/**
	 * Held in a field, unlike the type adapter, which is local to initViews; it is built over
	 * specList while that list is still empty.
	 */
	SpecificationAdapter specAdapter = null;

	private void initViews() {

		lengthInput = findViewById(R.id.lengthExt);
		unitWeightInput = findViewById(R.id.unitWeightEt);
		unitWeightInput.setOnKeyListener(null);// 屏蔽掉对此对键盘的监听

		lengthClearBtn = findViewById(R.id.lengthClear);

		weightInput = findViewById(R.id.weightEt);

		unitText = findViewById(R.id.unitTv);

		typeSpinner = findViewById(R.id.typeSpinner);
		specSpinner = findViewById(R.id.specificationSpinner);

		calculateWeightBtn = findViewById(R.id.calculatedBtn);
		calculateWeightBtn.setOnClickListener(new RailCalculateWeightListener(
				this));

		calculateLengthBtn = findViewById(R.id.calculateLenBtn);
		calculateLengthBtn.setOnClickListener(new RailCalculateLengthListener(
				this));

		
		// typeDao must already exist here, which is why onCreate creates the DAOs before calling
		// initViews; the category string selects the types and the second argument is passed as
		// null.
		typeList = typeDao.findByCategory("钢轨", null);
		MaterialTypeAdapter typeAdapter = new MaterialTypeAdapter(this,
				typeList);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new RailTypeSelectedListener(this));
		
		
		specAdapter = new SpecificationAdapter(
				this, specList);
		specSpinner.setAdapter(specAdapter);
		specSpinner
				.setOnItemSelectedListener(new RailSpecSelectedListener(this));

		// init events listener
		setupInputListeners();
		
		// Focus starts on length, the field that calculateWeight reads.
		lengthInput.requestFocus();
	}


	/**
	 * The weight is in kilograms, divided by 1000 when unit is 1.
	 */
	final void calculateWeight() {
		// validateLengthInputs checks and stores the two inputs this formula reads, length and
		// unit weight. Example: unit weight 50 and length 12 give 600 kg, or 0.6 with unit 1.
		if (validateLengthInputs()) {
			unitWeight = Double.valueOf(unitWeightInput.getText().toString());
			Double weight = unitWeight * length;
			String weightUnit = "千克";
			if (unit.equals(1)) {
				weight = weight / Double.valueOf(1000);
				weightUnit = "顿";
			}

			// Same precision-driven pattern and preference write as in PlateMaterialActivity.
			DecimalFormat df = new DecimalFormat(StringUtils.padRight("0.",
					precision + 2, '#'));
			String strWeight = df.format(weight);
			PreferenceUtils.putString(className, StringUtils.padRight("0.", precision + 2,
					'#'));

			unitText.setText(weightUnit);
			// display result.....
			weightInput.setText(strWeight);
		}
	}
	
	private boolean validateLengthInputs() {
		boolean ret = false;
		String lengthStr = lengthInput.getText().toString();
		// Length is checked before unit weight, so only the first problem is reported.
		if (StringUtils.isNotNumber(lengthStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料长度！");
			lengthInput.requestFocus();
		} else {
			String unitWeightStr = unitWeightInput.getText().toString();
			if (StringUtils.isNotNumber(unitWeightStr)) {
				ToastUtils.show(getBaseContext(), "请输入单位重量！");
				unitWeightInput.requestFocus();
			} else {
				length = Double.valueOf(lengthStr);
				unitWeight = Double.valueOf(unitWeightStr);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * With unit 1 the weight is first multiplied by 1000. A unit
	 * weight of 0 gives Infinity (NaN if weight is also 0), which DecimalFormat prints as its
	 * infinity or NaN symbol.
	 */
	final void calculateLength() {
		// validateWeightInputs has already checked the weight text, so the parse below sees a
		// number. Example: weight 0.6 with unit 1 becomes 600, and with unit weight 50 the length
		// is 12; the result is stored in the length field and also shown.
		if (validateWeightInputs()) {
			Double weightValue = Double.valueOf(weightInput.getText()
					.toString());
			unitWeight = Double.valueOf(unitWeightInput.getText()
					.toString());
			if (unit.equals(1)) {
				weightValue = weightValue * Double.valueOf(1000);
			}
			length = weightValue / unitWeight;

			DecimalFormat df = new DecimalFormat("0.###");
			String strLength = df.format(length);
			lengthInput.setText(strLength);
		}
	}

	/**
	 * Checks weight first, then unit weight; length plays no part, since it is the unknown.
	 */
	private boolean validateWeightInputs() {
		boolean ret = false;
		String weightStr = weightInput.getText().toString();
		if (StringUtils.isNotNumber(weightStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料重量！");
			weightInput.requestFocus();
		} else {
			String unitWeightStr = unitWeightInput.getText().toString();
			if (StringUtils.isNotNumber(unitWeightStr)) {
				ToastUtils.show(getBaseContext(), "请输入单位重量！");
				unitWeightInput.requestFocus();
			} else {
				unitWeight = Double.valueOf(unitWeightStr);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * The clear button is hidden only if length is empty at setup.
	 */
	private void setupInputListeners() {
		if (TextUtils.isEmpty(lengthInput.getText()))
			lengthClearBtn.setVisibility(View.INVISIBLE);

		// 注册输入框，按键 监听（可见性切换）
		lengthInput.addTextChangedListener(new RailLengthTextWatcher(this));

		// 注册清空按键点击监听
		lengthClearBtn.setOnClickListener(new RailLengthClearListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_rail_material_calculator);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, // Custom title
						// bar id
						R.layout.calculator_activity_title);
		TextView title = findViewById(R.id.title_text);
		title.setText("钢轨计算");
		title.getPaint().setFakeBoldText(true); // 加粗标题

		ImageButton backBtn = findViewById(R.id.gobackBtn);
		backBtn.setOnClickListener(new RailBackListener(this));


		ImageButton settingBtn = findViewById(R.id.settingBtn);
		settingBtn.setOnClickListener(new RailSettingListener(this));

		// Both DAOs share this one DbUtils instance, and they must exist before initViews, which
		// queries typeDao.
		DbUtils db = DbUtils.create(getApplicationContext(),
				ISSAppMain.dbName);
		typeDao = new MaterialTypeDao(db);
		specDao = new MaterialSpecificationDao(db);

		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Replaces whatever is in the unit weight field on every focus regain. While sectionArea
			// is still 0.0 it shows 0.
			Double unitWeightValue = sectionArea * density;
			// Example: sectionArea 6.5 and density 7.85 give 51.025, shown with at most three
			// decimals.
			DecimalFormat df = new DecimalFormat("0.###");
			String strUnitWeight = df.format(unitWeightValue);
			unitWeightInput.setText(strUnitWeight);

			String unitStr = unit.equals(1) ? "顿" : "千克";
			unitText.setText(unitStr);

			// This runs after the unit weight refresh, so the recomputed weight uses the current
			// density. An empty length skips it, so no validation toast appears.
			if (!TextUtils.isEmpty(lengthInput.getText()))
				calculateWeight();
		}
	}

}
