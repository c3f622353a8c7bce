/*
 * Serializable specification of one strand: its diameter, id, section area, structure, unit
 * volume, weight per metre and wire diameter. Every value is kept as a string with plain getters
 * and setters and is never converted or checked, so callers parse the numbers themselves.
 */
package com.velrarix.vo;

import java.io.Serializable;

public class SteelStrand implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after recompiling, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -954084989678497798L;
	// 钢绞线直径
	private String diameter;
	private String id;
	// 钢绞线截面积
	private String sectionArea;
	// 钢绞线结构
	private String structure;
	// 钢绞线单位体积
	private String unitVolume;
	// 每米理重
	private String unitWeight;

	// 钢绞线小线直径
	private String wireDiameter;

	public String getDiameter() {
		return diameter;
	}

	public String getId() {
		return id;
	}

	public String getSectionArea() {
		return sectionArea;
	}

	public String getStructure() {
		return structure;
	}

	public String getUnitVolume() {
		return unitVolume;
	}

	public String getUnitWeight() {
		return unitWeight;
	}

	public String getWireDiameter() {
		return wireDiameter;
	}

	public void setDiameter(String diameter) {
		this.diameter = diameter;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSectionArea(String sectionArea) {
		this.sectionArea = sectionArea;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public void setUnitVolume(String unitVolume) {
		this.unitVolume = unitVolume;
	}

	public void setUnitWeight(String unitWeight) {
		this.unitWeight = unitWeight;
	}

	public void setWireDiameter(String wireDiameter) {
		this.wireDiameter = wireDiameter;
	}
}
