/*
 * Row of the unit table; UnitDao selects rows by type and, optionally, by title.
 */
package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "unit")
public class Unit extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;

	private String type = null;//类别
	private String title = null;//单位名称

	public String getTitle() {
		return title;
	}
}
