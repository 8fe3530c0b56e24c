/*
 * Opens the SQLite file at DatabaseConfigUtil's path plus name, creating a table for each class in
 * DATABASE_CLASSES and rebuilding them all on a version change.
 */
package com.evdavan.sdktv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	private static final int DATABASE_VERSION = DatabaseConfigUtil.DATABASE_VERSION;
	
	
	public DatabaseHelper(Context context) {
		super(context, DatabaseConfigUtil.DATABASE_PATH + DatabaseConfigUtil.DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase sdb, ConnectionSource cs) {
		for (Class<?> cls : DatabaseConfigUtil.DATABASE_CLASSES) {
			try {
				// A failure is printed and the loop goes on, so the remaining tables are still
				// created.
				TableUtils.createTable(cs, cls);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase sdb, ConnectionSource cs, int oldVersion, int newVersion) {
		try {
			
			for (Class<?> cls : DatabaseConfigUtil.DATABASE_CLASSES) {
				// Passing true ignores errors for absent tables; every stored row is lost, since
				// the tables come back empty.
				TableUtils.dropTable(cs, cls, true);
			}
			
			onCreate(sdb, cs);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
}
