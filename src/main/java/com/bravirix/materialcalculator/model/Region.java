/*
 * Row of the region table keyed by its code; parentId links a region to the one above it and is
 * the column RegionDao.findByParentId filters on.
 */
package com.bravirix.materialcalculator.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "region")
public class Region extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Id
	private String code;//行政区划代码

	private String name = null;//名称
	private String parentId = null;//上级区划代码，顶级为空

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
