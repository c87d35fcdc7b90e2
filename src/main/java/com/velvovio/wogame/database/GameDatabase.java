/*
 * Wraps one SQLiteOpenHelper and keeps a single writable database handle. Each operation reopens
 * the handle if it is null or closed, so calls still work after closeDB. Queries return the cursor
 * stored in the shared cursor field, and the caller must close it; deletes and updates match rows
 * by the _id column.
 */
package com.velvovio.wogame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class GameDatabase {
	private Context context = null;
	private GameDatabaseHelper helper = null;
	// 声明了一个数据库
	public SQLiteDatabase database = null;
	// 声明了一个游标操作
	Cursor cursor = null;

	public GameDatabase(Context context) {
		this.context = context;
		helper = new GameDatabaseHelper(this.context);
	}

	/**
	 * Closes through the helper, which closes the database it opened; closeDB closes only the
	 * handle held here.
	 */
	public final void close() {
		helper.close();
	}

	public final void closeDB() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	// 删除数据表数据
	public final void deleteAllSql(String tableName) {
		openDB();
		String sql1 = "delete from " + tableName;
		database.execSQL(sql1);
	}

	public final void deleteSql(String id, String tableName) {
		this.openDB();
		String[] args = { id };
		database.delete(tableName, "_id=?", args);
	}

	/**
	 * Runs the given SQL text as is, with no bound arguments.
	 */
	public final Cursor goSQLReTabel(String sql) {
		openDB();
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	// 插入数据
	public final long insert(ContentValues contentvalues, String tableName) {
		openDB();
		return database.insert(tableName, null, contentvalues);
	}

	// 升级所用
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
	}

	/**
	 * Unlike openDB, this always asks the helper again for a writable database.
	 */
	public final GameDatabase open() {
		database = helper.getWritableDatabase();
		return this;
	}

	public final void openDB() {
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}
	}

	public final Cursor retTabel(String tableName) {
		openDB();
		try {
			cursor = database.query(tableName, null, null, null, null, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public final Cursor retTabel(String tableName, String whereClause,
			String orderClause) {
		// Clearing the field first makes a failed query return null.
		cursor = null;
		openDB();
		try {
			cursor = database.query(tableName, null, whereClause, null, null,
					null, orderClause);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public final void update(String id, ContentValues contentvalues,
			String tableName) {
		this.openDB();
		String[] args = { id };
		database.update(tableName, contentvalues, "_id=?", args);
	}

}
