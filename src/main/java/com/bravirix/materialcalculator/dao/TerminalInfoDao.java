/*
 * Stores and loads a single terminal record by id; unlike the seeded DAOs, its constructor creates
 * no table.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.TerminalInfo;

/**
 * 终端信息
 */
public class TerminalInfoDao {
	private final DbUtils db;

	public TerminalInfoDao(DbUtils db) {
		this.db = db;
	}

	/**
	 * 准备存放终端信息 id 的表
	 */
	public void prepare(String id) {
		// Raw id 0 makes TableData create the table without loading any rows.
		TableData.prepare(db, TerminalInfo.class, 0);
	}

	public TerminalInfo findById(String id) {
		try {
			return db.findById(TerminalInfo.class, id);
		} catch (DbException e) {
			LogUtils.error("TerminalInfoDao", "查询失败", e);
			// A null result means either no row has that id or the query failed, since the error
			// is only logged.
			return null;
		}
	}

	public void save(TerminalInfo info) {
		try {
			db.saveOrUpdate(info);
		} catch (DbException e) {
			LogUtils.error("TerminalInfoDao", "保存失败", e);
		}
	}
}
