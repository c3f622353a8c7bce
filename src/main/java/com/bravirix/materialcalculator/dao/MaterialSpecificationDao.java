/*
 * Looks up material specification rows in a table that TableData creates and seeds from the
 * bundled material_specification resource when this DAO is constructed, so no query runs before
 * the table has been prepared.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.MaterialSpecification;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料规格
 */
public class MaterialSpecificationDao {
	private final DbUtils db;

	public MaterialSpecificationDao(DbUtils db) {
		this.db = db;
		TableData.prepare(db, MaterialSpecification.class, R.raw.material_specification);
	}

	/**
	 * 类别下的规格；type、specification 为空时不限
	 */
	public List<MaterialSpecification> findSpecifications(String category, String type, String specification) {
		Selector selector = Selector.from(MaterialSpecification.class);
		selector.where("category", "=", category);
		// Only null skips a filter: findSpecifications("c", null, null) returns every row of
		// category c, while an empty string still becomes an equality condition.
		if (type != null) {
			selector.and("type", "=", type);
		}
		if (specification != null) {
			selector.and("specification", "=", specification);
		}
		try {
			return db.findAll(selector.orderBy("id"));
		} catch (DbException e) {
			LogUtils.error("MaterialSpecificationDao", "查询失败", e);
			return new ArrayList<MaterialSpecification>();
		}
	}
}
