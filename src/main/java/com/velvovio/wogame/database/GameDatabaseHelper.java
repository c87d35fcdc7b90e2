/*
 * Opens the newwogameinfo database at version 300 and defines the t_wogame table. In it, position
 * is the autoincrement primary key and _id is a separate non-null integer with no uniqueness, so
 * several rows may share an _id. Every column except integration is NOT NULL, so inserts must
 * supply them. onUpgrade runs when the stored version is lower than 300; it drops t_wogame and
 * t_wogame_h5 before recreating t_wogame, so stored rows are lost.
 */
package com.velvovio.wogame.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class GameDatabaseHelper extends SQLiteOpenHelper {
	// 声明了数据库的版本
	private static final int DB_VERSION = 300;
	private static final String DB_NAME = "newwogameinfo";

	public GameDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

		// The varchar(20) sizes are not enforced by SQLite, which stores longer text as given.
		String sql = "CREATE TABLE  IF NOT EXISTS `t_wogame` (" + "`_id` "
				+ "Integer  NOT NULL ,`position` Integer primary key autoincrement,"
				+ "`gamename` " + "varchar(20) NOT NULL," + "`imageurl` " + "varchar(20) NOT NULL,"
				+ "`apksize` " + "varchar(20) NOT NULL," + "`gametype` " + "varchar(20) NOT NULL,"
				+ "`isgetintegration` " + "varchar(20) NOT NULL," + "`integration` " + "varchar(20) ,"
				+ "`packagename` " + "varchar(20)  NOT NULL" + ");";
		db.execSQL(sql);

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS `t_wogame`");
		db.execSQL("DROP TABLE IF EXISTS `t_wogame_h5`");
		String sql = "CREATE TABLE  IF NOT EXISTS `t_wogame` (" + "`_id` "
				+ "Integer  NOT NULL ,`position` Integer primary key autoincrement,"
				+ "`gamename` " + "varchar(20) NOT NULL," + "`imageurl` " + "varchar(20) NOT NULL,"
				+ "`apksize` " + "varchar(20) NOT NULL," + "`gametype` " + "varchar(20) NOT NULL,"
				+ "`isgetintegration` " + "varchar(20) NOT NULL," + "`integration` " + "varchar(20) ,"
				+ "`packagename` " + "varchar(20)  NOT NULL" + ");";
		db.execSQL(sql);

		String sql2 = "CREATE TABLE  IF NOT EXISTS `t_wogame` (" + "`_id` "
				+ "Integer  NOT NULL ,`position` Integer primary key autoincrement,"
				+ "`gamename` " + "varchar(20) NOT NULL," + "`imageurl` " + "varchar(20) NOT NULL,"
				+ "`apksize` " + "varchar(20) NOT NULL," + "`gametype` " + "varchar(20) NOT NULL,"
				+ "`isgetintegration` " + "varchar(20) NOT NULL," + "`integration` " + "varchar(20) ,"
				+ "`packagename` " + "varchar(20)  NOT NULL" + ");";

		db.execSQL(sql2);
	}
}
