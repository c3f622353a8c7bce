/*
 * Maps a row of the material_type table to a category and a type, the two columns MaterialTypeDao
 * filters on.
 */
package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "material_type")
public class MaterialType extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;

	private String category = null;//类别
	private String type = null;//型号

	public String getCategory() {
		return category;
	}

	public String getType() {
		return type;
	}
}
