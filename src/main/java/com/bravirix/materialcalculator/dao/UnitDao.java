/*
 * Lists the units of one type from a table seeded once from the bundled unit resource, optionally
 * narrowed to a single title.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 计量单位
 */
public class UnitDao {
	private final DbUtils db;

	public UnitDao(DbUtils db) {
		this.db = db;
		TableData.prepare(db, Unit.class, R.raw.unit);
	}

	/**
	 * 类型下的单位；title 为空时不限
	 */
	public List<Unit> query(String type, String title) {
		Selector selector = Selector.from(Unit.class);
		selector.where("type", "=", type);
		// With a null title every unit of the type is returned in id order; a failed query logs
		// and yields an empty list.
		if (title != null) {
			selector.and("title", "=", title);
		}
		try {
			return db.findAll(selector.orderBy("id"));
		} catch (DbException e) {
			LogUtils.error("UnitDao", "查询失败", e);
			return new ArrayList<Unit>();
		}
	}
}
