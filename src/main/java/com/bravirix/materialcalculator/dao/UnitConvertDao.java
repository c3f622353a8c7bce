/*
 * Looks up conversion rates between two units of one type in a table seeded once from the bundled
 * unit_convert resource, returning every matching row in id order.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.UnitConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位换算率
 */
public class UnitConvertDao {
	private final DbUtils db;

	public UnitConvertDao(DbUtils db) {
		this.db = db;
		TableData.prepare(db, UnitConvert.class, R.raw.unit_convert);
	}

	/**
	 * 从 fromUnit 换算到 toUnit 的换算率
	 */
	public List<UnitConvert> query(String type, String fromUnit, String toUnit) {
		Selector selector = Selector.from(UnitConvert.class);
		// All three conditions are always applied, unlike the optional filters of the other DAOs.
		selector.where("type", "=", type).and("fromUnit", "=", fromUnit).and("toUnit", "=", toUnit);
		try {
			return db.findAll(selector.orderBy("id"));
		} catch (DbException e) {
			LogUtils.error("UnitConvertDao", "查询失败", e);
			return new ArrayList<UnitConvert>();
		}
	}
}
