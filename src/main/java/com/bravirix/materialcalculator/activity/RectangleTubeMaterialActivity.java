/*
 * Computes the theoretical weight of a rectangular tube from its long and short side widths, wall
 * thickness, length and the inherited density, and can also solve for length from a weight.
 * onCreate creates the spec DAO before initViews, which fills the spec spinner from it and wires
 * listener classes that receive this activity. Each calculate method first runs its own validator,
 * which parses the text into the Double fields the formula reads; the short side is optional and
 * falls back to the long side. onWindowFocusChanged refreshes the unit label and recomputes the
 * weight when a length is present.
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
import com.bravirix.materialcalculator.adapter.SpecificationAdapter;
import com.bravirix.materialcalculator.dao.MaterialSpecificationDao;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 方管材料计算
 *
 */
public class RectangleTubeMaterialActivity extends CalculatorActivity {

	private Double sideWidth = null;// 边宽
	/**
	 * These values are set only by the validators and are read right after by the calculate
	 * methods. validateLengthInputs leaves length untouched, so it can hold a value from an
	 * earlier weight calculation.
	 */
	private Double longSideWidth = null;
	private Double wallThickness = null;// 材料壁厚
	private Double length = null;

	// input elements
	EditText sideWidthInput = null;
	EditText longSideWidthInput = null;
	EditText wallThicknessInput = null;
	EditText lengthInput = null;

	private Button calculateWeightBtn = null;
	private Button calculateLengthBtn = null;

	// clear elements
	ImageView sideWidthClearBtn = null;
	ImageView longSideWidthClearBtn = null;
	ImageView wallThicknessClearBtn = null;
	ImageView lengthClearBtn = null;

	// 规格下拉框
	private Spinner specSpinner = null;
	// 结果显示
	private EditText weightInput = null;
	private TextView unitText = null;
	// 材料规格
	private MaterialSpecificationDao specDao = null;
	/**
	 * Filled once in initViews from specDao and handed to the spec adapter.
	 */
	List specList = new ArrayList();

	/**
	 * Needs specDao, which onCreate creates first. The spec list is read on the calling thread
	 * before the spinner gets its adapter.
	 */
	private void initViews() {

		sideWidthInput = findViewById(R.id.swidthExt);
		longSideWidthInput = findViewById(R.id.lwidthExt);
		wallThicknessInput = findViewById(R.id.wallThicknessExt);
		lengthInput = findViewById(R.id.lengthExt);

		sideWidthClearBtn = findViewById(R.id.swidthClear);
		longSideWidthClearBtn = findViewById(R.id.lwidthClear);
		wallThicknessClearBtn = findViewById(R.id.wallThicknessClear);
		lengthClearBtn = findViewById(R.id.lengthClear);

		specSpinner = findViewById(R.id.specificationSpinner);

		weightInput = findViewById(R.id.weightEt);
		unitText = findViewById(R.id.unitTv);

		calculateWeightBtn = findViewById(R.id.calculatedBtn);
		calculateWeightBtn
				.setOnClickListener(new RectCalculateWeightListener(this));

		calculateLengthBtn = findViewById(R.id.calculateLenBtn);
		calculateLengthBtn
				.setOnClickListener(new RectCalculateLengthListener(this));

		specList = specDao.findSpecifications("方管", null, null);
		SpecificationAdapter specAdapter = new SpecificationAdapter(
				this, specList);
		specSpinner.setAdapter(specAdapter);
		specSpinner
				.setOnItemSelectedListener(new RectSpecSelectedListener(this));

		// init events listener
		setupInputListeners();

		lengthInput.requestFocus();
	}

	/**
	 * 0.2 × 10 = 2, so the weight is 2·((L − t) + (S − t)) · t · length · density / 1000.
	 */
	final void calculateWeight() {
		// When validation passes, longSideWidth, sideWidth, wallThickness and length are all
		// non-null, because the short side falls back to the long side.
		if (validateWeightInputs()) {
			// 根据边的宽度，壁厚，长度，材料的密度计算理论重量
			Double weight = ((longSideWidth - wallThickness) * Double.valueOf(0.2)
					+ (sideWidth - wallThickness) * Double.valueOf(0.2))
					* wallThickness * length * Double.valueOf(10);
			// Example: long side 40, short side 20, wall 2 and length 6 give (38 × 0.2 + 18 × 0.2)
			// × 2 × 6 × 10 = 11.2 × 120 = 1344, and with density 7.85 this line gives 1344 × 7.85
			// / 1000 = 10.5504 kg.
			weight = weight * density / Double.valueOf(1000);
			String weightUnit = "千克";
			// Unit 1 divides by 1000 again, so 10.5504 kg is shown as 0.0105504.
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

	private boolean validateWeightInputs() {
		boolean ret = false;

		String sideWidthStr = sideWidthInput.getText().toString();
		String longSideWidthStr = longSideWidthInput.getText().toString();
		String wallThicknessStr = wallThicknessInput.getText().toString();
		String lengthStr = lengthInput.getText().toString();

		// Required fields are checked in this order: long side, wall thickness, then length. The
		// short side is never required, so an empty one produces no toast.
		if (StringUtils.isNotNumber(longSideWidthStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料长边宽度！");
			longSideWidthInput.requestFocus();
		} else if (StringUtils.isNotNumber(wallThicknessStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料壁厚！");
			wallThicknessInput.requestFocus();
		} else if (StringUtils.isNotNumber(lengthStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料长度！");
			lengthInput.requestFocus();
		} else {
			longSideWidth = Double.valueOf(longSideWidthStr);
			// 边的宽度可为空
			if (StringUtils.isNotNumber(sideWidthStr)) {
				// An empty or non-numeric short side takes the long side's value, so the tube is
				// computed as square.
				sideWidth = Double.valueOf(longSideWidthStr);
			} else {
				sideWidth = Double.valueOf(sideWidthStr);
			}
			wallThickness = Double.valueOf(wallThicknessStr);
			length = Double.valueOf(lengthStr);
			ret = true;
		}
		return ret;
	}

	/**
	 * Inverse of calculateWeight. Only the length input is updated, not the length field.
	 */
	final void calculateLength() {
		// validateLengthInputs has already checked the weight text, so the parse below sees a
		// number; length is not needed, since it is the unknown.
		if (validateLengthInputs()) {
			Double weightValue = Double.valueOf(weightInput.getText()
					.toString());
			if (unit.equals(1)) {
				weightValue = weightValue * Double.valueOf(1000);
			}
			// Example: 10.5504 kg with density 7.85 becomes 10.5504 / 7.85 × 1000 = 1344.
			weightValue = weightValue / density * Double.valueOf(1000);
			// The divisor is the per-length factor of calculateWeight, here 11.2 × 2 × 10 = 224,
			// so 1344 / 224 = 6. If both sides equal the wall thickness, the divisor is 0 and the
			// result is Infinity or NaN.
			Double lengthValue = weightValue
					/ (((longSideWidth - wallThickness)
							* Double.valueOf(0.2) + (sideWidth - wallThickness)
							* Double.valueOf(0.2)) * wallThickness
					* Double.valueOf(10));

			DecimalFormat df = new DecimalFormat("0.###");
			String strLength = df.format(lengthValue);
			lengthInput.setText(strLength);
		}
	}

	private boolean validateLengthInputs() {
		boolean ret = false;

		String sideWidthStr = sideWidthInput.getText().toString();
		String longSideWidthStr = longSideWidthInput.getText().toString();
		String wallThicknessStr = wallThicknessInput.getText().toString();
		String weightStr = weightInput.getText().toString();

		// Same order as validateWeightInputs, except that weight replaces length as the third
		// required field.
		if (StringUtils.isNotNumber(longSideWidthStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料长边宽度！");
			longSideWidthInput.requestFocus();
		} else if (StringUtils.isNotNumber(wallThicknessStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料壁厚！");
			wallThicknessInput.requestFocus();
		} else if (StringUtils.isNotNumber(weightStr)) {
			ToastUtils.show(getBaseContext(), "请输入材料重量！");
			weightInput.requestFocus();
		} else {
			longSideWidth = Double.valueOf(longSideWidthStr);
			// 边的宽度可为空
			if (StringUtils.isNotNumber(sideWidthStr)) {
				// Same square fallback as in validateWeightInputs, so both directions use the same
				// cross-section.
				sideWidth = Double.valueOf(longSideWidthStr);
			} else {
				sideWidth = Double.valueOf(sideWidthStr);
			}
			wallThickness = Double.valueOf(wallThicknessStr);
			ret = true;
		}
		return ret;
	}

	/**
	 * Each clear button is hidden only if its field is empty at setup.
	 */
	private void setupInputListeners() {
		if (TextUtils.isEmpty(sideWidthInput.getText()))
			sideWidthClearBtn.setVisibility(View.INVISIBLE);
		
		if (TextUtils.isEmpty(longSideWidthInput.getText()))
			longSideWidthClearBtn.setVisibility(View.INVISIBLE);

		if (TextUtils.isEmpty(wallThicknessInput.getText()))
			wallThicknessClearBtn.setVisibility(View.INVISIBLE);

		if (TextUtils.isEmpty(lengthInput.getText()))
			lengthClearBtn.setVisibility(View.INVISIBLE);

		// 注册输入框，按键 监听（可见性切换）
		sideWidthInput.addTextChangedListener(new RectSideWidthTextWatcher(this));
		longSideWidthInput.addTextChangedListener(new RectLongSideWidthTextWatcher(
				this));
		wallThicknessInput
				.addTextChangedListener(new RectWallThicknessTextWatcher(this));
		lengthInput.addTextChangedListener(new RectLengthTextWatcher(this));

		// 注册清空按键点击监听
		sideWidthClearBtn.setOnClickListener(new RectSideWidthClearListener(this));
		longSideWidthClearBtn.setOnClickListener(new RectLongSideWidthClearListener(this));
		wallThicknessClearBtn.setOnClickListener(new RectWallThicknessClearListener(this));
		lengthClearBtn.setOnClickListener(new RectLengthClearListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// setContentView follows requestWindowFeature because Android throws if a window feature
		// is requested after content is set.
		setContentView(R.layout.activity_rectangle_tube_material_calculator);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, // Custom title
						// bar id
						R.layout.calculator_activity_title);
		TextView title = findViewById(R.id.title_text);
		title.setText("方管材料计算");
		title.getPaint().setFakeBoldText(true); // 加粗标题

		ImageButton backBtn = findViewById(R.id.gobackBtn);
		backBtn.setOnClickListener(new RectBackListener(this));

		ImageButton settingBtn = findViewById(R.id.settingBtn);
		settingBtn.setOnClickListener(new RectSettingListener(this));
		
		// specDao must exist before initViews reads the spec list from it.
		DbUtils db = DbUtils.create(getApplicationContext(),
				ISSAppMain.dbName);
		specDao = new MaterialSpecificationDao(db);
		
		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Recomputes on every focus regain once a length is typed, so unit, density and precision
		// changes show up; an empty length shows no validation toast.
		if (hasFocus) {

			String unitStr = unit.equals(1) ? "顿" : "千克";
			unitText.setText(unitStr);

			if (!TextUtils.isEmpty(lengthInput.getText()))
				calculateWeight();
		}
	}

}
