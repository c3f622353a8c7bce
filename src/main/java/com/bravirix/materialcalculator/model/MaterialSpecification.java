/*
 * Describes one row of the material_specification table: category, type and specification name
 * with per-unit weight, volume and unit. It mirrors Material field for field, adding a no-argument
 * constructor and one that fills five of the values in one call.
 */
package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "material_specification")
public class MaterialSpecification extends BaseModel {
	
	private static final long serialVersionUID = 1L;

	private int id;

	private String category = null;//类别
	private String type = null;//型号
	private String specification = null;//规格
	
	/**
	 * Boxed Doubles that stay null when unknown; unboxing a null one throws NullPointerException.
	 */
	private Double unitWeight = null;//单位重量
	private Double unitVolume = null;//单位体积
	private Double unit = null;//单位
	
	public MaterialSpecification() {
		super();
	}
	
	/**
	 * Sets category, type, specification, unit weight and unit volume only; unit stays null and id
	 * stays 0 until their setters run.
	 */
	public MaterialSpecification(String category, String type,String specification, Double unitWeight, Double unitVolume) {
		super();
		this.category = category;
		this.type = type;
		this.specification = specification;
		this.unitWeight = unitWeight;
		this.unitVolume = unitVolume;
	}

	public String getCategory() {
		return category;
	}

	public int getId() {
		return id;
	}

	public String getSpecification() {
		return specification;
	}

	public String getType() {
		return type;
	}
	public Double getUnit() {
		return unit;
	}

	
	public Double getUnitVolume() {
		return unitVolume;
	}

	
	public Double getUnitWeight() {
		return unitWeight;
	}

	
	public void setCategory(final String category) {
		this.category = category;
	}

	
	public void setId(final int id) {
		this.id = id;
	}

	
	public void setSpecification(final String specification) {
		this.specification = specification;
	}

	
	public void setType(final String type) {
		this.type = type;
	}

	
	public void setUnit(final Double unit) {
		this.unit = unit;
	}

	
	public void setUnitVolume(final Double unitVolume) {
		this.unitVolume = unitVolume;
	}

	
	public void setUnitWeight(final Double unitWeight) {
		this.unitWeight = unitWeight;
	}	
}
