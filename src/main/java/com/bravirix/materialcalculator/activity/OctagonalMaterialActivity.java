/*
 * Computes a weight from a length and a per-metre unit weight, or a length from a weight, for
 * items of the 八角材 category. It follows the same flow as the mesh screen but has no type spinner.
 * onCreate sets a custom title and builds one specification DAO, then initViews loads the
 * specifications once and binds them to the spinner. The computations use the inherited unit,
 * precision and density fields, where unit 1 selects tons and any other value kilograms. On each
 * focus gain, the unit weight field is refilled from ratio times density, and the weight is
 * recomputed if a length is present.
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
import com.bravirix.materialcalculator.model.MaterialSpecification;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 八角材相关材料的计算器
 * 
 * @className: OctagonalMaterialActivity
 * @packageName: com.bravirix.materialcalculator.activity
 */
public class OctagonalMaterialActivity extends CalculatorActivity {
	// 单位长度理论重量,单位:千克
	private Double unitWeight = 0.0;
	// 此变量用于存储目前选择八角材规格的理论计算公式
	Double ratio = 0.0;
	// 存放被输入的材料规格的长度(亦或是长度公式),单位:米,类型,规格和长度都有的情况下才可以被计算得出
	private Double length = null;

	EditText lengthEt = null;
	EditText unitWeightEt = null;
	// 材料计算按钮(计算材料重量按钮)
	private Button calculatedButton = null;
	// 材料长度计算按钮(通过重量计算材料长度按钮)
	private Button calculateLenButton = null;
	ImageView lengthClear = null;

	// 材料重量文本框
	private EditText weightEt = null;
	// 材料重量单位文本框("千克","顿")
	private TextView unitText = null;
	// Spinner控件,材料规格选择时候使用
	private Spinner specificationSpinner = null;
	// 材料规格数据库操作类对象
	private MaterialSpecificationDao specificationDao = null;

	// 此变量存放从数据库中查询出来的属于被选择的材料类型下的材料规格信息
	List specifications = new ArrayList();
	// 存放被选择的材料规格及其理论计算公式
	MaterialSpecification materialSpecification = null;

	// 初使化对象,并初使化View
	private void initViews() {
		// These lookups need the layout set by setContentView in onCreate. No type spinner is
		// looked up on this screen.
		lengthEt = findViewById(R.id.lengthExt);
		unitWeightEt = findViewById(R.id.unitWeightEt);
		lengthClear = findViewById(R.id.lengthClear);
		weightEt = findViewById(R.id.weightEt);
		unitText = findViewById(R.id.unitTv);

		specificationSpinner = findViewById(R.id.specificationSpinner);

		calculatedButton = findViewById(R.id.calculatedBtn);
		calculatedButton.setOnClickListener(new OctagonalCalculateClick(this));

		calculateLenButton = findViewById(R.id.calculateLenBtn);
		calculateLenButton
				.setOnClickListener(new OctagonalCalculateLenClick(this));

		// Specifications are loaded once here and never reloaded in this class. The call needs
		// specificationDao, which is why onCreate builds the DAO before initViews.
		specifications = specificationDao.findSpecifications(
				"八角材", null, null);
		SpecificationAdapter specificationAdapter = new SpecificationAdapter(this, specifications);
		specificationSpinner.setAdapter(specificationAdapter);
		specificationSpinner.setOnItemSelectedListener(new OctagonalSpecSelectListener(this));
		// 注册按钮监听事件
		setupListeners();
		// 将光标焦点置于长度文本框内，以方便用户直接的进行输入
		lengthEt.requestFocus();
	}

	// 计算材料重量
	final void calculateWeight() {
		if (readInputs()) {
			// 计算材料重量,并且显示计算出来的材料重量结果
			// 材料单位长度的重量（kg）乘以长度（米）,计算出重量
			unitWeight = Double.valueOf(unitWeightEt.getText().toString());
			// Example: 1.2 kg/m over 3 m gives 3.6 kg. With unit 1 this becomes 0.0036 t, which a
			// pattern with only three # places prints as 0.004.
			Double result = (unitWeight * length);
			String unitName = "千克";
			if (unit.equals(1)) {
				// 转换成顿
				result = result / 1000;
				unitName = "顿";
			}
			// 精确到小数点后的位数
			String formatString = StringUtils.padRight("0.",
					precision.intValue() + 2, '#');
			// The chosen pattern is written to preferences under className on every successful
			// calculation, even when it has not changed.
			DecimalFormat df = new DecimalFormat(formatString);
			String weight = df.format(result);
			// 记录精度输出格式
			PreferenceUtils.putString(className, formatString);

			unitText.setText(unitName);
			weightEt.setText(weight);
		}

	}

	private boolean readInputs() {
		// True only if length and unit weight are both numbers. Otherwise the first one that is
		// empty or not a number gets a toast and the focus.
		boolean flag = false;
		// 读取输入的数据
		// 材料长度（米）
		String leng = lengthEt.getText().toString();
		// 读取的单位长度理论重量（kg）
		String uw = unitWeightEt.getText().toString();

		// 验证输入的数据
		if (StringUtils.isNotNumber(leng)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料长度！");
			lengthEt.requestFocus();
		} else if (StringUtils.isNotNumber(uw)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入单位重量！");
			unitWeightEt.requestFocus();
		} else {
			// 验证通过
			// 存储输入的数据
			length = Double.valueOf(leng);
			// Both fields are overwritten only when validation passes. After a failed check, the
			// values from the last successful read stay in place.
			unitWeight = Double.valueOf(uw);
			flag = true;
		}
		return flag;
	}

	// 通过材料的重量计算材料的长度
	final void calculateLength() {
		// 应该首先先验证输入的信息它们的合法性
		if (readWeightInputs()) {
			// 材料重量（千克或顿）
			Double wei = Double.valueOf(weightEt.getText().toString());
			// 检查单位
			if (unit.equals(1)) {
				// Tons go back to kilograms before the division. For example, 0.0036 t becomes 3.6
				// kg, and 3.6 / 1.2 kg/m yields 3 m.
				wei = wei * 1000;
			}
			// 单位长度的重量（千克）
			unitWeight = Double.valueOf(unitWeightEt.getText().toString());
			// 计算长度
			length = wei / unitWeight;
			// 精确到小数点后3位
			String formatString = "0.###";
			// This is double division: a unit weight of 0 gives Infinity or NaN, not an exception.
			DecimalFormat df = new DecimalFormat(formatString);
			// Three decimals is fixed here and ignores precision. Setting lengthEt next also
			// triggers the watcher added in setupListeners.
			String leng = df.format(length);
			// 输出计算的长度
			lengthEt.setText(leng);
		}
	}

	// 验证第二个表单输入的信息是否合法
	private boolean readWeightInputs() {
		// Only unitWeight is stored on success; length is assigned in calculateLength from the
		// division.
		boolean flag = false;
		// 读取输入的数据
		// 材料重量,单位(千克或顿)
		String wei = weightEt.getText().toString();
		// 读取的单位长度理论重量（kg）
		String uw = unitWeightEt.getText().toString();

		// 验证输入的数据
		if (StringUtils.isNotNumber(wei)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料重量！");
			weightEt.requestFocus();
		} else if (StringUtils.isNotNumber(uw)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入单位重量！");
			unitWeightEt.requestFocus();
		} else {
			// 验证通过
			// 存储输入的数据
			unitWeight = Double.valueOf(uw);
			flag = true;
		}
		return flag;
	}

	/**
	 * 为输入框和对应的清除输入信息图标注册监听事件
	 */
	private void setupListeners() {
		// 立即检查是否需要显示X清除按钮
		if (TextUtils.isEmpty(lengthEt.getText())) {
			// The clear icon is hidden only when the field starts empty; nothing in this method
			// shows it again.
			lengthClear.setVisibility(View.INVISIBLE);
		}
		// 注册输入框监听事件
		lengthEt.addTextChangedListener(new OctagonalLengthWatcher(this));
		// 注册去除按钮事件
		lengthClear.setOnClickListener(new OctagonalLengthClearClick(this));
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 设置自定义标题布局
		setContentView(R.layout.activity_octagonal_material_calculator);// 设置当前界面显示的布局文件
		// The title layout is installed before the title_text and button lookups below, so those
		// views can be found.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.calculator_activity_title);
		// 初使化顶部的视图
		TextView title = findViewById(R.id.title_text);
		title.setText("八角材计算");
		title.getPaint().setFakeBoldText(true);
		// 为返回按钮注册监听器
		ImageButton goback = findViewById(R.id.gobackBtn);
		goback.setOnClickListener(new OctagonalBackClick(this));
		// 为设置按钮注册监听器
		ImageButton setting = findViewById(R.id.settingBtn);
		setting.setOnClickListener(new OctagonalSettingClick(this));

		// 初使化数据库操作对象
		DbUtils db = DbUtils.create(this.getApplicationContext(),
				ISSAppMain.dbName);
		// This DAO is the only one on this screen, and initViews queries it right away.
		specificationDao = new MaterialSpecificationDao(db);
		// 初使化操作对象和View
		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 窗口获得焦点时刷新单位重量和重量单位,并重新计算
		if (hasFocus) {
			// 单位长度的理论重量(Kg)
			String formatString = "0.###";
			DecimalFormat df = new DecimalFormat(formatString);

			// The unit weight is refreshed to at most three decimals, so it shows 0 while ratio is
			// still 0.0. calculateWeight reads this rounded text, not the exact ratio times
			// density.
			String uw = df.format(ratio * density);
			unitWeightEt.setText(uw);

			// 默认显示的单位是千克
			String unitName = "千克";
			if (unit.equals(1)) {
				// 转换成顿
				unitName = "顿";
			}
			unitText.setText(unitName);
			// Runs on every focus gain once a length is typed, so an empty length field shows no
			// prompt toast.
			if (!TextUtils.isEmpty(lengthEt.getText())) {
				calculateWeight();
			}
		}
	}

}
