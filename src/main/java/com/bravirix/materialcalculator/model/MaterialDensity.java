/*
 * Name-to-density pair stored in the material_density table, built either empty or with all three
 * fields at once.
 */
package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "material_density")
public class MaterialDensity extends BaseModel {
	
	private static final long serialVersionUID = 1L;

	private int id;

	private String name;//名称
	/**
	 * Density is kept as text, so any calculation must parse it; a non-numeric value fails there,
	 * not here.
	 */
	private String density;//密度
	
	public MaterialDensity() {
		super();
	}

	public MaterialDensity(int id, String name, String density) {
		super();
		this.id = id;
		this.name = name;
		this.density = density;
	}

	public String getDensity() {
		return density;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setDensity(final String density) {
		this.density = density;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}
}
