/*
 * Reads the material type rows of one category from a table seeded once from the bundled
 * material_type resource; an optional type narrows the match, and results come back in id order.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.MaterialType;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料型号
 */
public class MaterialTypeDao {
	private final DbUtils db;

	public MaterialTypeDao(DbUtils db) {
		this.db = db;
		TableData.prepare(db, MaterialType.class, R.raw.material_type);
	}

	/**
	 * 类别下的型号；type 为空时不限
	 */
	public List<MaterialType> findByCategory(String category, String type) {
		Selector selector = Selector.from(MaterialType.class);
		selector.where("category", "=", category);
		if (type != null) {
			selector.and("type", "=", type);
		}
		try {
			return db.findAll(selector.orderBy("id"));
		} catch (DbException e) {
			// On a DbException the error is logged and an empty list is returned, so a failed
			// query never reaches the caller as an exception.
			LogUtils.error("MaterialTypeDao", "查询失败", e);
			return new ArrayList<MaterialType>();
		}
	}
}
