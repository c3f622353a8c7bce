/*
 * Computes the theoretical weight of a plate from width × length, or from an area, times thickness
 * and the inherited density, and also works back from a weight to length and area. onCreate sets
 * up the custom title and then calls initViews, which binds the fields and wires listener classes
 * that each receive this activity. Each calculate method first runs its own validator, which
 * parses the text fields into the Double fields; the formulas then read those fields, so a
 * calculation is only valid right after a successful validation. Results are written back into
 * EditTexts, and onWindowFocusChanged refreshes the unit label and recomputes the weight.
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
import android.widget.TextView;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;

import java.text.DecimalFormat;

public class PlateMaterialActivity extends CalculatorActivity {


	// input values
	private Double width = null;
	/**
	 * Like width above, these hold the values parsed by the last successful validation; null marks
	 * a field that was empty or non-numeric, and the calculate methods choose their formula from
	 * that.
	 */
	private Double length = null;
	private Double thickness = null;
	private Double area = null;
	// input elements
	EditText widthInput = null;
	EditText lengthInput = null;
	EditText thicknessInput = null;
	EditText areaInput = null;
	private Button calculateWeightBtn = null;
	private Button calculateLengthBtn = null;
	// clear elements
	ImageView lengthClearBtn = null;
	ImageView widthClearBtn = null;
	ImageView thicknessClearBtn = null;
	ImageView areaClearBtn = null;
	
	private EditText weightInput = null;
	private TextView unitText = null;

	/**
	 * Must run after setContentView, since every findViewById here searches the inflated layout;
	 * setupInputListeners is called last because it reads the EditTexts and clear buttons bound
	 * above.
	 */
	private void initViews() {
		widthInput = findViewById(R.id.widthExt);
		lengthInput =findViewById(R.id.lengthExt);
		thicknessInput =findViewById(R.id.heightExt);	
		areaInput =findViewById(R.id.areaExt);	
		
		widthClearBtn = findViewById(R.id.widthClear);
		lengthClearBtn = findViewById(R.id.lengthClear);
		thicknessClearBtn = findViewById(R.id.heightClear);
		areaClearBtn = findViewById(R.id.areaClear);

		weightInput =  findViewById(R.id.weightEt);
		unitText =  findViewById(R.id.unitTv);
		
		calculateWeightBtn = findViewById(R.id.calculatedBtn);
		calculateWeightBtn.setOnClickListener(new PlateCalculateWeightListener(
				this));
		
		calculateLengthBtn = findViewById(R.id.calculateLenBtn);
		calculateLengthBtn.setOnClickListener(new PlateCalculateLengthListener(
				this));
		
		setupInputListeners();
	}

	/**
	 * Area wins over width × length when both are filled. The ×1000 and /1000 cancel, so the
	 * result is simply volume × density.
	 */
	final void calculateWeight() {
		// When validation fails, the validator has already shown a toast and moved focus, so no
		// field changes. When it passes with area null, width and length are both non-null,
		// because validateWeightInputs rejects a missing width or length unless an area is given.
		if (validateWeightInputs()) {
			// 没有面积时按长宽计算
			Double weight = area == null ? width * length * thickness * Double.valueOf(1000) : area * thickness * Double.valueOf(1000);
			// Example: width 2, length 3, thickness 0.01 and no area give 2 × 3 × 0.01 × 1000 = 60
			// on the previous line, and with density 7.85 this line gives 60 × 7.85 / 1000 = 0.471
			// kg.
			weight = weight * density / Double.valueOf(1000);
			String weightUnit = "千克";
			// Unit 1 switches to the second label and divides once more by 1000, so 0.471 kg is
			// shown as 0.000471.
			if (unit.equals(1)) {
				weight = weight / Double.valueOf(1000);
				weightUnit = "顿";
			}

			// The number of decimal places in the pattern follows the inherited precision, and the
			// same pattern string is also saved under className through PreferenceUtils.
			DecimalFormat df = new DecimalFormat(StringUtils.padRight(
					"0.", precision + 2, '#'));
			String strWeight = df.format(weight);
			PreferenceUtils.putString(className, StringUtils.padRight("0.",
					precision + 2, '#'));

			unitText.setText(weightUnit);
			// display result.....
			weightInput.setText(strWeight);
		}
	}
	
	/**
	 * Inverse of calculateWeight, and it overwrites both the length and area fields and inputs.
	 */
	final void calculateLength(){
		// validateLengthInputs has already checked the weight text, so the direct parse below sees
		// a number. With unit 1 the entry is multiplied by 1000 to get back to kilograms before
		// the volume is derived.
		if (validateLengthInputs()) {
			Double weightValue = Double.valueOf(weightInput.getText().toString());
			if (unit.equals(1)) {
				weightValue = weightValue * 1000;
			}
			// Example: 0.471 kg with density 7.85 gives 0.471 × 1000 / 7.85 = 60, the same ×1000
			// volume scale that calculateWeight uses.
			Double volume = weightValue * Double.valueOf(1000) / density;
			//根据宽度，厚度，重量计算长度
			String strLength;
			// Length is derived only when a width was parsed: with width 2 and thickness 0.01, 60
			// / (2 × 0.01 × 1000) = 3. Without a width, the length field keeps whatever validation
			// parsed.
			if (width != null) {
			length = volume / (width * thickness * Double.valueOf(1000));
			
			DecimalFormat df = new DecimalFormat("0.###");
			strLength = df.format(length);
			lengthInput.setText(strLength);
			}
			//根据厚度，重量计算面积
			area = volume / (thickness * Double.valueOf(1000));
			// In the example, the area computed on the previous line is 60 / (0.01 × 1000) = 6. It
			// depends only on thickness, so it is written even when no width exists.
			DecimalFormat df1 = new DecimalFormat("0.###");
			strLength = df1.format(area);
			areaInput.setText(strLength);
		}
	}

	/**
	 * Passes as soon as any one of width, length or area is a number, together with thickness and
	 * weight. Text that is not a number counts as empty.
	 */
	private boolean validateLengthInputs(){
		boolean ret = false;
		String widthStr = widthInput.getText().toString();
		String lengthStr = lengthInput.getText().toString();
		String thicknessStr = thicknessInput.getText().toString();
		String areaStr = areaInput.getText().toString();
		String weightStr = weightInput.getText().toString();
		
		// Checks run in this order and stop at the first failure: any dimension, then thickness,
		// then weight. Weight is checked here but not stored; calculateLength parses it itself.
		if(StringUtils.isNotNumber(widthStr) && StringUtils.isNotNumber(lengthStr) && StringUtils.isNotNumber(areaStr)){
			ToastUtils.show(getBaseContext(), "请输入材料长宽或者面积！");
			lengthInput.requestFocus();
		}else if(StringUtils.isNotNumber(thicknessStr)){
			ToastUtils.show(getBaseContext(), "请输入材料厚度！");
			thicknessInput.requestFocus();
		}else if(StringUtils.isNotNumber(weightStr)){
			ToastUtils.show(getBaseContext(), "请输入材料重量！");
			weightInput.requestFocus();
		} else{
			// Empty or non-numeric fields are reset to null, so a value parsed on an earlier run
			// can't linger.
			if(StringUtils.isNotNumber(widthStr)){
				width = null;
			}else{
				width = Double.valueOf(widthStr);
			}
			if(StringUtils.isNotNumber(lengthStr)){
				length = null;
			}else{
				length = Double.valueOf(lengthStr);
			}
			if(StringUtils.isNotNumber(areaStr)){
				area = null;
			}else{
				area = Double.valueOf(areaStr);
			}
			thickness = Double.valueOf(thicknessStr);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Needs both width and length, or an area, plus thickness. Empty or non-numeric fields become
	 * null here because calculateWeight picks its formula from area == null.
	 */
	private boolean validateWeightInputs() {
		boolean ret = false;
		String widthStr = widthInput.getText().toString();
		String lengthStr = lengthInput.getText().toString();
		String thicknessStr = thicknessInput.getText().toString();
		String areaStr = areaInput.getText().toString();
		// Unlike validateLengthInputs, a width alone is not enough. With width 2 and both length
		// and area empty, the dimension toast appears and length gets focus.
		if((StringUtils.isNotNumber(widthStr) || StringUtils.isNotNumber(lengthStr)) && StringUtils.isNotNumber(areaStr)){
			ToastUtils.show(getBaseContext(), "请输入材料长宽或者面积！");
			lengthInput.requestFocus();
		}else if(StringUtils.isNotNumber(thicknessStr)){
			ToastUtils.show(getBaseContext(), "请输入材料厚度！");
			thicknessInput.requestFocus();
		}else {
			if(StringUtils.isNotNumber(widthStr)){
				width = null;
			}else{
				width = Double.valueOf(widthStr);
			}
			if(StringUtils.isNotNumber(lengthStr)){
				length = null;
			}else{
				length = Double.valueOf(lengthStr);
			}
			if(StringUtils.isNotNumber(areaStr)){
				area = null;
			}else{
				area = Double.valueOf(areaStr);
			}
			thickness = Double.valueOf(thicknessStr);
			ret = true;
		}
		return ret;
	}

	/**
	 * Hides the clear button of each field that is empty when the screen is set up.
	 */
	private void setupInputListeners() {
		if (TextUtils.isEmpty(lengthInput.getText()))
			lengthClearBtn.setVisibility(View.INVISIBLE);
		if (TextUtils.isEmpty(widthInput.getText()))
			widthClearBtn.setVisibility(View.INVISIBLE);
		if (TextUtils.isEmpty(thicknessInput.getText()))
			thicknessClearBtn.setVisibility(View.INVISIBLE);
		if (TextUtils.isEmpty(areaInput.getText()))
			areaClearBtn.setVisibility(View.INVISIBLE);

		// 注册输入框，按键 监听（可见性切换）
		lengthInput.addTextChangedListener(new PlateLengthTextWatcher(this));
		widthInput.addTextChangedListener(new PlateWidthTextWatcher(this));
		thicknessInput.addTextChangedListener(new PlateThicknessTextWatcher(
				this));
		areaInput.addTextChangedListener(new PlateAreaTextWatcher(
				this));

		// 注册清空按键点击监听
		lengthClearBtn.setOnClickListener(new PlateLengthClearListener(this));
		widthClearBtn.setOnClickListener(new PlateWidthClearListener(this));
		thicknessClearBtn.setOnClickListener(new PlateThicknessClearListener(
				this));
		areaClearBtn.setOnClickListener(new PlateAreaClearListener(
				this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// setContentView comes after requestWindowFeature because Android throws if a window
		// feature is requested once content is set; setFeatureInt then applies the title layout,
		// which must exist before title_text is looked up.
		setContentView(R.layout.activity_plate_material_calculator);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, // Custom title
						// bar id
						R.layout.calculator_activity_title);
		TextView title = findViewById(R.id.title_text);
		title.setText("板材计算");
		title.getPaint().setFakeBoldText(true); // 加粗标题

		ImageButton backBtn = findViewById(R.id.gobackBtn);
		backBtn.setOnClickListener(new PlateBackListener(this));

		ImageButton settingBtn = findViewById(R.id.settingBtn);
		settingBtn.setOnClickListener(new PlateSettingListener(this));

		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus regain, so the label and result pick up the current unit, density
		// and precision. It recalculates only once a length or area is typed, so empty inputs show
		// no validation toast.
		if (hasFocus) {

			String unitStr = unit.equals(1) ? "顿" : "千克";
			unitText.setText(unitStr);
			
			if (!TextUtils.isEmpty(lengthInput.getText()) || !TextUtils.isEmpty(areaInput.getText()))
				calculateWeight();
		}
	}

}
