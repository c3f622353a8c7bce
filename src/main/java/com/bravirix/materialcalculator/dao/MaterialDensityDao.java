/*
 * Returns the whole density table ordered by id. The constructor first has TableData prepare that
 * table with the material_density raw resource.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.MaterialDensity;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用材料密度
 */
public class MaterialDensityDao {
	private final DbUtils db;

	public MaterialDensityDao(DbUtils db) {
		this.db = db;
		TableData.prepare(db, MaterialDensity.class, R.raw.material_density);
	}

	/**
	 * 全部密度
	 */
	public List<MaterialDensity> findAll() {
		Selector selector = Selector.from(MaterialDensity.class);
		try {
			// A DbException is logged and replaced by a new empty list, so callers get a list
			// rather than an exception when the query fails.
			return db.findAll(selector.orderBy("id"));
		} catch (DbException e) {
			LogUtils.error("MaterialDensityDao", "查询失败", e);
			return new ArrayList<MaterialDensity>();
		}
	}
}
