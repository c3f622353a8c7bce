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

/**
 * 管材计算类
 * 
 * @className: PipeMaterialActivity
 * @packageName: com.bravirix.materialcalculator.activity
 */
public class PipeMaterialActivity extends CalculatorActivity {
	// 存放被输入的材料外径,单位:毫米
	private Double outsideDiameter = null;
	// 存放被输入的材料内径,单位:毫米,可以为空
	private Double insideDiameter = null;
	// 存放被输入的材料壁厚,单位:毫米,可以为空
	private Double wallThickness = null;
	// 存放被输入的材料长度,单位:米
	private Double length = null;

	EditText outsideDiameterEt = null;
	EditText insideDiameterEt = null;
	EditText wallThicknessEt = null;
	EditText lengthEt = null;
	// 材料计算按钮(计算材料重量按钮)
	private Button calculatedButton = null;
	// 材料长度计算按钮(通过重量计算材料长度按钮)
	private Button calculateLenButton = null;
	ImageView outsideDiameterClear = null;
	ImageView insideDiameterClear = null;
	ImageView wallThicknessClear = null;
	ImageView lengthClear = null;

	// 材料重量文本框
	private EditText weightEt = null;
	// 材料重量单位文本框("千克","顿")
	private TextView unitText = null;

	// 初使化对象,并初使化View
	private void initViews() {
		outsideDiameterEt = findViewById(R.id.outsideDiameterExt);
		insideDiameterEt = findViewById(R.id.insideDiameterExt);
		wallThicknessEt = findViewById(R.id.wallThicknessExt);
		lengthEt = findViewById(R.id.lengthExt);
		outsideDiameterClear = findViewById(R.id.outsideDiameterClear);
		insideDiameterClear = findViewById(R.id.insideDiameterClear);
		wallThicknessClear = findViewById(R.id.wallThicknessClear);
		lengthClear = findViewById(R.id.lengthClear);
		weightEt = findViewById(R.id.weightEt);
		unitText = findViewById(R.id.unitTv);

		calculatedButton = findViewById(R.id.calculatedBtn);
		calculatedButton.setOnClickListener(new PipeCalculateClick(this));

		calculateLenButton = findViewById(R.id.calculateLenBtn);
		calculateLenButton.setOnClickListener(new PipeCalculateLenClick(this));
		
		setupListeners();
	}

	// 计算材料重量
	final void calculateWeight() {
		if (readInputs()) {
			Double result;
			// If both inner diameter and wall thickness are filled, inner diameter wins and wall
			// thickness is ignored. Validation guarantees wall thickness is non-null whenever
			// inner diameter is null.
			if(insideDiameter == null){
				//提供外径和壁厚
				Double outDi = outsideDiameter/10;//厘米
				Double wallTh = wallThickness/10;//厘米
				// Ring area π(D·t − t²) in cm², times length in metres ×100 to give cm³.
				result = ((outDi*wallTh) - (wallTh * wallTh)) * Math.PI * length * 100;
			}else{
				//提供外径和内径
				Double outDi = outsideDiameter/2/10;//厘米
				Double inDi = insideDiameter/2/10;//厘米
				// Ring area π(R² − r²) from radii in cm. This matches the wall-thickness case because
				// d = D − 2t.
				result = ((outDi*outDi) - (inDi * inDi)) * Math.PI * length * 100;
			}
			
			// Density in kg/dm³ equals g/cm³, so cm³ × density gives grams and ÷1000 gives
			// kilograms.
			result = result * density /1000;//密度用千克/立方分米,kg
			String unitName = "千克";
			if (unit.equals(1)) {
				// 转换成顿
				result = result / 1000;
				// Only unit 1 selects tonnes; other values stay in kilograms.
				unitName = "顿";
			}
			// 精确到小数点后的位数
			String formatString = StringUtils.padRight("0.",
					precision.intValue() + 2, '#');
			// Pattern "0." plus precision '#' places, e.g. precision 2 gives "0.##".
			DecimalFormat df = new DecimalFormat(formatString);
			String weight = df.format(result);
			// 记录精度输出格式
			PreferenceUtils.putString(className, formatString);

			unitText.setText(unitName);
			weightEt.setText(weight);
		}

	}

	// 通过材料的重量计算材料的长度
	final void calculateLength() {
		// 应该首先先验证输入的信息它们的合法性
		if (readWeightInputs()) {
			// 材料重量（千克或顿）
			Double result = Double.valueOf(weightEt.getText().toString());
			// 检查单位
			if (unit.equals(1)) {
				//顿转换成千克
				result = result * 1000;
			}
			//转换成g
			result = result * 1000;
			
			//克除以密度得到体积（立方厘米）
			result = result/density;
			// result now holds volume in cm³. Dividing by area × 100 gives metres.
			Double len;
			if(insideDiameter == null){
				//提供外径和壁厚
				Double outDi = outsideDiameter/10;//厘米
				Double wallTh = wallThickness/10;//厘米
				len = result / (((outDi*wallTh) - (wallTh * wallTh)) * Math.PI * 100);
			}else{
				//提供外径和内径
				Double outDi = outsideDiameter/2/10;//厘米
				Double inDi = insideDiameter/2/10;//厘米
				len = result / (((outDi*outDi) - (inDi * inDi)) * Math.PI * 100);
			}
			// A zero ring area (such as inner diameter equal to outer) or a zero density gives
			// Infinity or NaN, not an exception.
			length = len;
			String formatString = "0.###";
			DecimalFormat df = new DecimalFormat(formatString);
			String leng = df.format(length);
			// 输出计算的长度
			lengthEt.setText(leng);
		}
	}

	// 验证第一个表单输入的信息是否合法
	private boolean readInputs() {
		// Checks outer diameter, then inner diameter or wall thickness, then length. The first gap
		// (empty or not a number) gets a toast and the focus, and no field is stored.
		boolean flag = false;
		// 读取输入的数据
		//外径(毫米)
		String outerDiameter = outsideDiameterEt.getText().toString();
		String innerDiameter = insideDiameterEt.getText().toString();
		String wallThi = wallThicknessEt.getText().toString();
		String leng = lengthEt.getText().toString();

		// 验证输入的数据
		if (StringUtils.isNotNumber(outerDiameter)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料外径！");
			outsideDiameterEt.requestFocus();
		} else if (StringUtils.isNotNumber(innerDiameter) && StringUtils.isNotNumber(wallThi)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料内径或壁厚！");
			insideDiameterEt.requestFocus();
		} else if (StringUtils.isNotNumber(leng)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料长度！");
			lengthEt.requestFocus();
		}else {
			// 验证通过
			// 存储输入的数据
			outsideDiameter = Double.valueOf(outerDiameter);
			if(!StringUtils.isNotNumber(innerDiameter)){
				//存在内径
				insideDiameter = Double.valueOf(innerDiameter);
			}else{
				// Reset to null so that a value left over from an earlier run cannot select the
				// wrong formula branch.
				insideDiameter = null;
			}
			if(!StringUtils.isNotNumber(wallThi)){
				//存在壁厚
				wallThickness = Double.valueOf(wallThi);
			}else{
				wallThickness = null;
			}
			length = Double.valueOf(leng);
			flag = true;
		}
		return flag;
	}

	// 验证第二个表单输入的信息是否合法
	private boolean readWeightInputs() {
		// Same rules as readInputs, with weight in place of length. The stored length is left as
		// it was.
		boolean flag = false;
		// 读取输入的数据
		// 外径
		String outerDiameter = outsideDiameterEt.getText().toString();
		String innerDiameter = insideDiameterEt.getText().toString();
		String wallThi = wallThicknessEt.getText().toString();
		String wei = weightEt.getText().toString();

		// 验证输入的数据
		if (StringUtils.isNotNumber(outerDiameter)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料外径！");
			outsideDiameterEt.requestFocus();
		} else if (StringUtils.isNotNumber(innerDiameter) && StringUtils.isNotNumber(wallThi)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料内径或壁厚！");
			insideDiameterEt.requestFocus();
		} else if (StringUtils.isNotNumber(wei)) {
			// 提示信息
			ToastUtils.show(getBaseContext(), "请输入材料重量！");
			weightEt.requestFocus();
		} else {
			// 验证通过
			// 存储输入的数据
			outsideDiameter = Double.valueOf(outerDiameter);
			if(!StringUtils.isNotNumber(innerDiameter)){
				//存在内径
				insideDiameter = Double.valueOf(innerDiameter);
			}else{
				insideDiameter = null;
			}
			if(!StringUtils.isNotNumber(wallThi)){
				//存在壁厚
				wallThickness = Double.valueOf(wallThi);
			}else{
				wallThickness = null;
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * 为输入框和对应的清除输入信息图标注册监听事件
	 */
	private void setupListeners() {
		// 立即检查是否需要显示X清除按钮
		if (TextUtils.isEmpty(outsideDiameterEt.getText())) {
			// Each clear icon is hidden only if its field is empty at setup time.
			outsideDiameterClear.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(insideDiameterEt.getText())) {
			insideDiameterClear.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(wallThicknessEt.getText())) {
			wallThicknessClear.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(lengthEt.getText())) {
			lengthClear.setVisibility(View.INVISIBLE);
		}
		// 注册输入框监听事件
		outsideDiameterEt.addTextChangedListener(new PipeOutsideDiameterWatcher(this));
		insideDiameterEt.addTextChangedListener(new PipeInsideDiameterWatcher(this));
		wallThicknessEt.addTextChangedListener(new PipeWallThicknessWatcher(this));
		lengthEt.addTextChangedListener(new PipeLengthWatcher(this));
		// 注册去除按钮事件
		outsideDiameterClear.setOnClickListener(new PipeOutsideDiameterClearClick(this));
		insideDiameterClear.setOnClickListener(new PipeInsideDiameterClearClick(this));
		wallThicknessClear.setOnClickListener(new PipeWallThicknessClearClick(this));
		lengthClear.setOnClickListener(new PipeLengthClearClick(this));
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature has to be called before setContentView for the custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 设置自定义标题布局
		setContentView(R.layout.activity_pipe_material_calculator);// 设置当前界面显示的布局文件
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.calculator_activity_title);
		// 初使化顶部的视图
		TextView title = findViewById(R.id.title_text);
		title.setText("管材计算");
		title.getPaint().setFakeBoldText(true);
		// 为返回按钮注册监听器
		ImageButton goback = findViewById(R.id.gobackBtn);
		goback.setOnClickListener(new PipeBackClick(this));
		// 为设置按钮注册监听器
		ImageButton setting = findViewById(R.id.settingBtn);
		setting.setOnClickListener(new PipeSettingClick(this));

		// 初使化操作对象和View
		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 窗口获得焦点时刷新重量单位,并重新计算
		if (hasFocus) {
			// 默认显示的单位是千克
			String unitName = "千克";
			if (unit.equals(1)) {
				// 转换成顿
				unitName = "顿";
			}
			unitText.setText(unitName);
			// Recalculates on every focus gain so the current unit, density and precision apply,
			// but only once a length is typed, so an empty length shows no prompt toast.
			if (!TextUtils.isEmpty(lengthEt.getText())) {
				calculateWeight();
			}
		}
	}

}
