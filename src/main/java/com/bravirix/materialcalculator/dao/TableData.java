/*
 * Shared seeding step for the DAOs: each constructor passes its model class and a raw resource id,
 * and prepare creates the table and loads its rows only when the table does not exist yet, leaving
 * an existing table untouched.
 */
package com.bravirix.materialcalculator.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.bravirix.materialcalculator.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates a model's table at first open and fills it from the shipped CSV (res/raw): the first
 * line names the columns, each further line is one row; values are bound as parameters.
 */
final class TableData {

	private TableData() {
	}

	/**
	 * Synchronized so two DAOs built on different threads cannot both find the table missing and
	 * insert the same rows twice.
	 */
	static synchronized void prepare(DbUtils db, Class<?> entityType, int rawId) {
		try {
			if (db.tableIsExist(entityType)) {
				return;
			}
			db.createTableIfNotExist(entityType);
			// A raw id of 0 means the table is created empty, as TerminalInfoDao uses it.
			if (rawId == 0) {
				return;
			}
			SQLiteDatabase database = db.getDatabase();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					db.getDaoConfig().getContext().getResources().openRawResource(rawId), "UTF-8"));
			// All rows go in one transaction: if reading fails midway, setTransactionSuccessful is
			// skipped and endTransaction rolls back every row inserted so far.
			database.beginTransaction();
			try {
				String[] columns = reader.readLine().split(",");
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0) {
						continue;
					}
					// The -1 limit keeps trailing empty fields, so "a,b," gives three cells and
					// the last one is stored as NULL instead of being dropped.
					String[] cells = line.split(",", -1);
					ContentValues values = new ContentValues();
					for (int i = 0; i < columns.length; i++) {
						if (cells[i].length() == 0) {
							values.putNull(columns[i]);
						} else {
							values.put(columns[i], cells[i]);
						}
					}
					database.insert(DbUtils.getTableName(entityType), null, values);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
				reader.close();
			}
		} catch (DbException e) {
			LogUtils.error("TableData", "建表失败", e);
		} catch (IOException e) {
			LogUtils.error("TableData", "读取数据失败", e);
		}
	}
}
