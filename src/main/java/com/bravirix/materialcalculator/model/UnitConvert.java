/*
 * Stores one unit conversion in the unit_convert table: a category, a source unit, a target unit
 * and the rate linking them.
 */
package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "unit_convert")
public class UnitConvert extends BaseModel {

	private static final long serialVersionUID = 3657588664622687271L;

	private int id;

	private String type = null;//类别

	private String fromUnit = null;//来源单位
	private String toUnit = null;//目标单位
	/**
	 * Boxed, so it may be null when no rate is set; unboxing it then throws NullPointerException.
	 */
	private Double rate;//率

	public UnitConvert() {
		super();
	}

	/**
	 * Fills every field except id, which stays 0 until setId is called.
	 */
	public UnitConvert(String type, String fromUnit, String toUnit, Double rate) {
		super();
		this.type = type;
		this.fromUnit = fromUnit;
		this.toUnit = toUnit;
		this.rate = rate;
	}

	public String getFromUnit() {
		return fromUnit;
	}

	public int getId() {
		return id;
	}

	public Double getRate() {
		return rate;
	}

	public String getToUnit() {
		return toUnit;
	}

	public String getType() {
		return type;
	}

	public void setFromUnit(final String fromUnit) {
		this.fromUnit = fromUnit;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setRate(final Double rate) {
		this.rate = rate;
	}

	public void setToUnit(final String toUnit) {
		this.toUnit = toUnit;
	}

	public void setType(final String type) {
		this.type = type;
	}
}
