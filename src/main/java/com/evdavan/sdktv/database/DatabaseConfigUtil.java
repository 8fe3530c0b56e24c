/*
 * Holds the database file name, version, directory and table classes that DatabaseHelper reads,
 * and a main method that writes an ORMLite table configuration file for those classes.
 */
package com.evdavan.sdktv.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.evdavan.sdktv.bean.Account;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 生成数据库配置文件
 *
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {
	// 数据库配置文件名称
	static final String DATABASE_CONFIG_FILE_NAME = "ormlite_name";
	
	// 数据库名称
	static final String DATABASE_NAME = "EvdavanSDK_TV_1.db";
	
	// 数据库版本
	static final int DATABASE_VERSION = 1;
	
	// 数据库路径
	static String DATABASE_PATH;
	
	// 数据库表(单表)
	static final Class<?>[] DATABASE_CLASSES = new Class[] {
		Account.class,
	};
	
	
	/**
	 * Must run before a DatabaseHelper is built, because the helper puts this value in front of
	 * DATABASE_NAME; DatabaseManager's constructor calls it.
	 */
	public static void setDatabasePath(String path) {
		DATABASE_PATH = path;
	}
	
	
	/**
	 * main(主入口函数)
	 */
	public static void main(String[] args) {
		
		try {
			writeConfigFile(DATABASE_CONFIG_FILE_NAME, DATABASE_CLASSES);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
}
