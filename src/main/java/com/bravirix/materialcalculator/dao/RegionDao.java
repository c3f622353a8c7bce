/*
 * Fetches the child regions of a given parent from the region table, which the constructor seeds
 * once from the bundled region resource.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政区域
 */
public class RegionDao {
	private final DbUtils db;

	public RegionDao(DbUtils db) {
		this.db = db;
		TableData.prepare(db, Region.class, R.raw.region);
	}

	/**
	 * 下级区域；parentId 为空时为顶级区域
	 */
	public List<Region> findByParentId(String parentId) {
		Selector selector = Selector.from(Region.class);
		selector.where("parentId", "=", parentId);
		try {
			// Children are sorted by code, the region's key, since the region model has no id
			// column.
			return db.findAll(selector.orderBy("code"));
		} catch (DbException e) {
			LogUtils.error("RegionDao", "查询失败", e);
			return new ArrayList<Region>();
		}
	}
}
