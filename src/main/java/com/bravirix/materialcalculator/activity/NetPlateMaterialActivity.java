/*
 * Computes a weight from a length and a per-metre unit weight, or a length from a weight, for
 * items of the 钢板网 category. onCreate sets a custom title, opens the database and builds the two
 * DAOs before calling initViews. initViews loads the types into the type spinner and attaches
 * listener objects, each built with this activity, to the buttons, spinners and length field. Both
 * computations read the inherited unit, precision and density fields: unit 1 means tons, and any
 * other value means kilograms. Each time the window gains focus, the unit weight is refreshed from
 * ratio times density, and the weight is recomputed if a length is typed.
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
import com.bravirix.materialcalculator.dao.MaterialSpecificationDao;
import com.bravirix.materialcalculator.dao.MaterialTypeDao;
import com.bravirix.materialcalculator.adapter.MaterialTypeAdapter;
import com.bravirix.materialcalculator.adapter.SpecificationAdapter;
import com.bravirix.materialcalculator.preference.PreferenceUtils;
import com.bravirix.materialcalculator.util.StringUtils;
import com.bravirix.materialcalculator.util.ToastUtils;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import com.bravirix.materialcalculator.model.MaterialType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 网板（钢板网）相关材料的计算器
 * 
 * @className: NetPlateMaterialActivity
 * @packageName: com.bravirix.materialcalculator.activity
 */
public class NetPlateMaterialActivity extends CalculatorActivity {
	// 单位长度理论重量,单位:千克
	private Double unitWeight = 0.0;
	// 此变量用于存储目前选择钢板网类型和规格的理论计算公式
	Double ratio = 0.0;
	// 存放被选择的材料类型
	MaterialType materialType = null;
	// 存放被选择的材料规格及其理论计算公式
	MaterialSpecification materialSpecification = null;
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
	// 材料类型下拉列表
	private Spinner typeSpinner = null;
	// Spinner控件,材料规格选择时候使用
	private Spinner specificationSpinner = null;
	// 此变量存放从数据库中查询出来的材料类型信息
	List types = new ArrayList();
	// 此变量存放从数据库中查询出来的属于被选择的材料类型下的材料规格信息
	List specifications = new ArrayList();
	// 材料类型数据库操作类对象
	private MaterialTypeDao materialTypeDao = null;
	// 材料规格数据库操作类对象
	MaterialSpecificationDao specificationDao = null;
	// Spinner的适配器
	SpecificationAdapter specificationAdapter = null;

	// 初使化对象,并初使化View
	private void initViews() {
		// Every lookup below needs the layout set by setContentView in onCreate, since
		// findViewById returns null for an id that is not in the current content.
		lengthEt = findViewById(R.id.lengthExt);
		unitWeightEt = findViewById(R.id.unitWeightEt);
		unitWeightEt.setOnKeyListener(null);
		lengthClear = findViewById(R.id.lengthClear);
		weightEt = findViewById(R.id.weightEt);
		unitText = findViewById(R.id.unitTv);

		typeSpinner = findViewById(R.id.typeSpinner);
		specificationSpinner = findViewById(R.id.specificationSpinner);

		calculatedButton = findViewById(R.id.calculatedBtn);
		calculatedButton.setOnClickListener(new NetPlateCalculateClick(this));

		calculateLenButton = findViewById(R.id.calculateLenBtn);
		calculateLenButton.setOnClickListener(new NetPlateCalculateLenClick(
				this));

		// Types are queried once here and are not reloaded anywhere in this class.
		types = materialTypeDao.findByCategory("钢板网", null);
		MaterialTypeAdapter materialTypeAdapter = new MaterialTypeAdapter(this,
				types);
		typeSpinner.setAdapter(materialTypeAdapter);
		typeSpinner.setOnItemSelectedListener(new NetPlateTypeSelectListener(
				this));

		// The adapter wraps the list held in specifications at this moment, which is still the
		// empty list from the field initialiser. Unlike the type adapter, it is kept in a field.
		specificationAdapter = new SpecificationAdapter(this, specifications);
		specificationSpinner.setAdapter(specificationAdapter);
		specificationSpinner
				.setOnItemSelectedListener(new NetPlateSpecSelectListener(this));

		// setupListeners reads lengthEt and lengthClear, so it has to run after both are found
		// above.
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
			// Example: a unit weight of 2.5 kg/m and a length of 4 m give 10 kg. With unit 1 this
			// becomes 0.01 t, and a 0.### pattern prints it as 0.01 because # drops trailing
			// zeros.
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
			// DecimalFormat rounds HALF_EVEN by default, so the last shown digit can differ from
			// plain half-up rounding.
			DecimalFormat df = new DecimalFormat(formatString);
			String weight = df.format(result);
			// 记录精度输出格式
			PreferenceUtils.putString(className, formatString);

			unitText.setText(unitName);
			weightEt.setText(weight);
		}

	}

	private boolean readInputs() {
		// Returns true only when both length and unit weight are numbers. The first one that is
		// empty or not a number gets a toast and the focus, and the stored fields are left
		// unchanged.
		boolean flag = false;
		// 读取输入的数据
		// 钢板网长度（米）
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
				// Tons are turned back into kilograms to match the kg-per-metre unit weight. For
				// example, 0.01 t becomes 10 kg, and 10 / 2.5 gives 4 m.
				wei = wei * 1000;
			}
			// 单位长度的重量（千克）
			unitWeight = Double.valueOf(unitWeightEt.getText().toString());
			// 计算长度
			length = wei / unitWeight;
			// 精确到小数点后3位
			String formatString = "0.###";
			// The length is weight over unit weight. This is double division, so a unit weight of 0
			// yields Infinity (NaN for 0/0) instead of throwing.
			DecimalFormat df = new DecimalFormat(formatString);
			// Length always gets at most three decimals, whatever the precision setting is.
			// Writing it into lengthEt below also fires the TextWatcher added in setupListeners.
			String leng = df.format(length);
			// 输出计算的长度
			lengthEt.setText(leng);
		}
	}

	// 验证第二个表单输入的信息是否合法
	private boolean readWeightInputs() {
		// Unlike readInputs, this stores only unitWeight on success. The weight text is parsed
		// again in calculateLength, and length is assigned there.
		boolean flag = false;
		// 读取输入的数据
		// 钢板网重量,单位(千克或顿)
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
			// The clear icon is only hidden here when the field starts empty; this method never
			// makes it visible.
			lengthClear.setVisibility(View.INVISIBLE);
		}
		// 注册输入框监听事件
		lengthEt.addTextChangedListener(new NetPlateLengthWatcher(this));
		// 注册去除按钮事件
		lengthClear.setOnClickListener(new NetPlateLengthClearClick(this));
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A window feature has to be requested before setContentView, because Android rejects
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 设置自定义标题布局
		setContentView(R.layout.activity_netplate_material_calculator);// 设置当前界面显示的布局文件
		// The custom title layout is installed before the title_text, gobackBtn and settingBtn
		// lookups that follow.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.calculator_activity_title);
		// 初使化顶部的视图
		TextView title = findViewById(R.id.title_text);
		title.setText("网板计算");
		title.getPaint().setFakeBoldText(true);
		// 为返回按钮注册监听器
		ImageButton goback = findViewById(R.id.gobackBtn);
		goback.setOnClickListener(new NetPlateBackClick(this));
		// 为设置按钮注册监听器
		ImageButton setting = findViewById(R.id.settingBtn);
		setting.setOnClickListener(new NetPlateSettingClick(this));

		// 初使化数据库操作对象
		DbUtils db = DbUtils.create(this.getApplicationContext(),
				ISSAppMain.dbName);
		// Both DAOs share one DbUtils built on the application context. They must exist before
		// initViews, whose type query uses materialTypeDao at once.
		materialTypeDao = new MaterialTypeDao(db);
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

			// While ratio keeps its 0.0 start value, this shows 0. With ratio 0.5 and density 7.85
			// it shows 3.925. calculateWeight then reads this rounded text back, not the exact
			// product.
			String uw = df.format(ratio * density);
			unitWeightEt.setText(uw);

			// 默认显示的单位是千克
			String unitName = "千克";
			if (unit.equals(1)) {
				// 转换成顿
				unitName = "顿";
			}
			unitText.setText(unitName);
			// Recalculates on every focus gain with the refreshed unit weight once a length is
			// typed, so an empty length field shows no prompt toast.
			if (!TextUtils.isEmpty(lengthEt.getText())) {
				calculateWeight();
			}
		}
	}

}
