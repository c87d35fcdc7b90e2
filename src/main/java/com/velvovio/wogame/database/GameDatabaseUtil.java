/*
 * Static helpers, each of which opens a new GameDatabase, performs one operation and closes the
 * helper again, so no connection is held between calls. The query methods turn t_wogame rows into
 * HashMaps with renamed keys. Only that table name is mapped; others yield an empty list or null.
 */
package com.velvovio.wogame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GameDatabaseUtil {
	public GameDatabaseUtil() {
	}
	
	/**
	 * 根据数据库表名和_ID删除数据
	 *
	 * @param context
	 * @param id
	 * @param tableName
	 */
	public static void delete(Context context, String id, String tableName) {
		// Deletes the rows whose _id equals id; when nothing matches, nothing happens.
		GameDatabase gameDatabase = new GameDatabase(context);
		gameDatabase.open();
		gameDatabase.deleteSql(id, tableName);
		gameDatabase.close();
	}

	/**
	 * 根据数据库表名删除数据
	 *
	 * @param context
	 * @param tableName
	 */
	public static void deleteAll(Context context, String tableName) {
		// Removes every row of the named table but keeps the table itself.
		GameDatabase gameDatabase = new GameDatabase(context);
		gameDatabase.open();
		gameDatabase.deleteAllSql(tableName);
		gameDatabase.close();
	}

	/**
	 * 插入数据
	 *
	 * @param context
	 * @param contentValues
	 * @param tableName
	 */
	public static long insert(Context context, ContentValues contentValues,
			String tableName) {
		// Returns the rowid from SQLiteDatabase.insert, which is -1 on failure. Because position
		// is the integer primary key, that rowid is the new row's position value.
		GameDatabase gameDatabase = new GameDatabase(context);
		gameDatabase.open();
		long _id = gameDatabase.insert(contentValues, tableName);
		gameDatabase.close();
		return _id;
	}

	/**
	 * Reads every row of statme in storage order. For t_wogame it maps _id to gameid, imageurl to
	 * waplogo and apksize to gamesize, and keeps gamename, packagename, gametype, isgetintegration
	 * and integration under their column names.
	 */
	public static ArrayList queryDatabase(Context context, String statme) {
		GameDatabase gameDatabase = new GameDatabase(context);
		gameDatabase.open();
		ArrayList data = new ArrayList<Map<String, Object>>();
		Map map;
		String sql = "select * from " + statme;
		Cursor cs = gameDatabase.goSQLReTabel(sql);
		// An empty table or a failed query gives an empty list, never null.
		if (cs != null && cs.getCount() > 0) {
			int i = cs.getCount();
			if (statme.equals("t_wogame")) {
				for (int j = 0; j < i; j++) {
					// The cursor starts before the first row, so after j+1 steps it sits on row j.
					cs.moveToNext();
					map = new HashMap<String, Object>();
					map.put("gameid", cs.getInt(cs.getColumnIndex("_id")));
					map.put("gamename", cs.getString(cs
							.getColumnIndex("gamename")));
					map.put("packagename", cs.getString(cs
							.getColumnIndex("packagename")));
					map.put("waplogo", cs.getString(cs
							.getColumnIndex("imageurl")));
					map.put("gamesize", cs.getString(cs
							.getColumnIndex("apksize")));
					map.put("gametype",cs.getString(cs
							.getColumnIndex("gametype")));
					map.put("isgetintegration", cs.getString(cs
							.getColumnIndex("isgetintegration")));
					map.put("integration", cs.getString(cs
							.getColumnIndex("integration")));
					data.add(map);
				}
			}
			cs.close();
		}
		gameDatabase.close();
		return data;
	}

	/**
	 * Uses the same mapping as queryDatabase but orders by position descending, so the row
	 * inserted last comes first; for example, positions 1, 2, 3 come back as 3, 2, 1.
	 */
	public static ArrayList queryDatabaseFlashback(Context context, String statme) {
		GameDatabase gameDatabase = new GameDatabase(context);
		gameDatabase.open();
		ArrayList data1 = new ArrayList<Map<String, Object>>();
		Map map;
		if (statme.equals("t_wogame")) {
			String sql = "select * from " + statme +" order by position desc";
			Cursor cs = gameDatabase.goSQLReTabel(sql);
			if (cs != null && cs.getCount() > 0) {
				int i = cs.getCount();
					for (int j = 0; j < i; j++) {
						cs.moveToNext();
						map = new HashMap<String, Object>();
						map.put("gameid", cs.getInt(cs.getColumnIndex("_id")));
						map.put("gamename", cs.getString(cs
								.getColumnIndex("gamename")));
						map.put("packagename", cs.getString(cs
								.getColumnIndex("packagename")));
						map.put("waplogo", cs.getString(cs
								.getColumnIndex("imageurl")));
						map.put("gamesize", cs.getString(cs
								.getColumnIndex("apksize")));
						map.put("gametype",cs.getString(cs
								.getColumnIndex("gametype")));
						map.put("isgetintegration", cs.getString(cs
								.getColumnIndex("isgetintegration")));
						map.put("integration", cs.getString(cs
								.getColumnIndex("integration")));
						data1.add(map);
					}
				}
		
			cs.close();
		}
		gameDatabase.close();
		return data1;
	}

	/**
	 * 根据SQL语句查询数据
	 *
	 * @param statme
	 */
	public static Map queryOneMessage(Context context, String packageName, String statme) {
		GameDatabase gameDatabase = new GameDatabase(context);
		gameDatabase.open();

		Map<String, Object> map = null;

		if (statme.equals("t_wogame")) {
			// The packageName argument is quoted by sqlEscapeString and compared with _id; for
			// example, 42 becomes where _id='42'. Only the first matching row is read.
			String sql = "select * from " + statme + " where _id="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(packageName));
			Cursor cs = gameDatabase.goSQLReTabel(sql);
			if (cs != null && cs.getCount() > 0) {
				cs.moveToNext();
				// Keys here differ from the list queries: packageName, imageurl and apkSize
				// instead of packagename, waplogo and gamesize.
				map = new HashMap<String, Object>();
				map.put("gameid", cs.getInt(cs.getColumnIndex("_id")));
				map.put("gamename", cs.getString(cs
						.getColumnIndex("gamename")));
				map.put("packageName", cs.getString(cs
						.getColumnIndex("packagename")));
				map.put("imageurl",cs.getString(cs
						.getColumnIndex("imageurl")));
				map.put("apkSize",cs.getString(cs
						.getColumnIndex("apksize")));
				map.put("gametype",cs.getString(cs
						.getColumnIndex("gametype")));
				map.put("isgetintegration", cs.getString(cs
						.getColumnIndex("isgetintegration")));
				map.put("integration", cs.getString(cs
						.getColumnIndex("integration")));
			}
			cs.close();
		}
		gameDatabase.close();
		// Null when statme is not t_wogame or no row matches.
		return map;
	}

	/**
	 * 根据数据库表名和_ID更新数据
	 *
	 * @param context
	 * @param id
	 * @param contentValues
	 * @param tableName
	 */
	public static void update(Context context, String id,
			ContentValues contentValues, String tableName) {
		// Changes only the columns present in contentValues, on every row whose _id equals id.
		GameDatabase gameDatabase = new GameDatabase(context);
		gameDatabase.open();
		gameDatabase.update(id, contentValues, tableName);
		gameDatabase.close();
	}

}
