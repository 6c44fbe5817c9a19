/*
 * Opens an SQLite database under a caller-given name through OrmLite and keeps one table mapped
 * from MyBusinessInfLocal. Creation builds that table; any version change drops and rebuilds it.
 */
package com.jalreria.manfenxuetang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jalreria.manfenxuetang.bean.MyBusinessInfLocal;

import java.sql.SQLException;

/**
 * 数据库操作类
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this makes Android call onUpgrade on databases created with a lower version.
	 */
	private  static final int DB_VERSION = 3;

	public DBHelper(Context context, String dbName) {
		super(context, dbName, null, DB_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, MyBusinessInfLocal.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors if the table is missing; all stored rows are lost
			// before onCreate rebuilds it.
			TableUtils.dropTable(connectionSource, MyBusinessInfLocal.class,true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
