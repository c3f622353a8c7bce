/*
 * Looks up Account rows through DbUtils. The constructor has TableData prepare the Account table
 * with 0 as its third argument, and lookups turn database errors into null.
 */
package com.bravirix.materialcalculator.dao;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.Account;

/**
 * 用户帐号
 */
public class AccountDao {
	private final DbUtils db;

	public AccountDao(DbUtils db) {
		this.db = db;
		TableData.prepare(db, Account.class, 0);
	}

	public Account findByLoginId(String loginId) {
		try {
			// A DbException is logged and also returns null, so callers cannot tell a failure from
			// a loginId with no matching row.
			return db.findFirst(Selector.from(Account.class).where("loginId", "=", loginId));
		} catch (DbException e) {
			LogUtils.error("AccountDao", "查询失败", e);
			return null;
		}
	}
}
