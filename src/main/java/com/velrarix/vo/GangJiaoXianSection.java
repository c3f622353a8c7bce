package com.velrarix.vo;

import java.io.Serializable;
import java.text.DecimalFormat;

import app.util.StringUtils;

public class GangJiaoXianSection implements Serializable {
	/**
	 * Only the exact string "0" selects the exponential branch; "0".equals also tolerates a null
	 * calcType.
	 */
	public String calcType = "0";
	public String label = null;
	public String length = "";// 长度
	public String angle = ""; // 角度
	public Double exp1Value = 0D;
	public Double exp2Value = 0D;
	public Double exp3Value = 0D;
	public String startPower = "";
	public Double endPower = 0D;
	public Double averagePower = 0D;
	public String extensionLen = "";
	public String sectionalArea = "";
	public String strength = "";
	public String deviationCoefficient = "";
	public String frictionCoefficient = "";
	public String tensionStress = "";
	public String modulusofelasticity = "";

	public void calc() {
		if ("0".equals(this.calcType)) {
			// The exponent is deviation times length plus friction times angle.
			exp1Value = StringUtils.toDouble(deviationCoefficient)
					* StringUtils.toDouble(length)
					+ StringUtils.toDouble(frictionCoefficient)
					* StringUtils.toDouble(angle);
			// Example: deviation 0.0015, length 20, friction 0.25 and angle 0.2 give exp1Value
			// 0.08 and exp2Value about 0.9231.
			exp2Value = Math.exp(-exp1Value);
			// When exp1Value is 0 there is no loss, and the limit 1 keeps the average at the start force.
			exp3Value = exp1Value == 0 ? 1 : (1 - exp2Value) / exp1Value;

			// With startPower 100 and the example above, endPower is about 92.31 and averagePower
			// about 96.1.
			endPower = StringUtils.toDouble(startPower) * exp2Value;
			averagePower = StringUtils.toDouble(startPower) * exp3Value;

			// The extension is average force times length over modulus times area, then scaled by
			// 10.
			double value = averagePower * StringUtils.toDouble(length)
					/ (StringUtils.toDouble(modulusofelasticity) * StringUtils
							.toDouble(sectionalArea)) * 10;

			// The pattern keeps at most two decimal places and drops trailing zeros.
			DecimalFormat df = new DecimalFormat("0.##");
			extensionLen = df.format(value);
		} else {
			// This branch leaves the exp and power fields as they were, so they may hold stale
			// values from an earlier "0" run.
			double l1 = StringUtils.toDouble(startPower)
					* StringUtils.toDouble(length) * 0.1/ (StringUtils.toDouble(modulusofelasticity) * StringUtils
							.toDouble(sectionalArea)) * 10;
			
			double l2 =(StringUtils.toDouble(startPower)* StringUtils.toDouble(length)/ (StringUtils.toDouble(modulusofelasticity) * StringUtils
					.toDouble(sectionalArea))) * 10;

			DecimalFormat df = new DecimalFormat("0.##");
			// l2 minus l1 is 0.9 of l2: with startPower 100, length 20, modulus 2 and area 10, l2
			// is 1000, l1 is 100 and the extension is "900".
			extensionLen = df.format(l2-l1);
		}
	}
}
