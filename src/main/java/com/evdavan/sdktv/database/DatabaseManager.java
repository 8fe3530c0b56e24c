/*
 * Single entry point that other code uses to read and change Account rows. Each public method
 * brackets its work between openDB and closeDB, which keep a reference count so nested calls, such
 * as createAccount calling deleteAccount, share one helper, one SQLiteDatabase handle and any open
 * transaction. Failures are logged and turned into false or null instead of being thrown.
 */
package com.evdavan.sdktv.database;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.util.FileUtil;

import java.sql.SQLException;
import java.util.List;

public class DatabaseManager {
	private static final Log mLog = Log.getLog(DatabaseManager.class.getCanonicalName());
	
	/**
	 * Created by the first getInstance call; Context arguments of later calls are ignored.
	 */
	private static DatabaseManager INSTANCE;
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mSQLiteDatabase;
	
	// 记录引用数(保证某DatabaseHelper同时处于open状态不会被别的线程将其关闭)
	private volatile int mReference;
	
	
	// 账号表管理
	private AccountUtil mAccountUtil;
	
	
	private Context mContext;
	
	private DatabaseManager(Context context) {
		mContext = context.getApplicationContext();
		DatabaseConfigUtil.setDatabasePath(FileUtil.getFileDir(context));
	}
	
	
	public static synchronized DatabaseManager getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new DatabaseManager(context);
		}
		return INSTANCE;
	}
	
	
	private synchronized void openDB() {
		mLog.d("openDB()");
		
		// Counted before the null check, so every openDB must be matched by exactly one closeDB.
		mReference++;
		
		// Only the first open after a release builds the helper, the database handle and a new
		// AccountUtil; later opens reuse them.
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase(); 
			
			// 初始化新的表管理类
			mAccountUtil = new AccountUtil(mDatabaseHelper);
		}
	}
	
	
	private synchronized void closeDB() {
		mLog.d("closeDB()");
		
		// Example: createAccount opens (1), its nested deleteAccount opens (2) and closes (1), so
		// the helper survives; createAccount's own close reaches 0 and releases it.
		if (--mReference <= 0 && mDatabaseHelper != null) {
			OpenHelperManager.releaseHelper();
			mSQLiteDatabase = null;
			mDatabaseHelper = null;
		}
	}
	
	
	public boolean createAccount(Account account) {
		// 是否添加成功
		boolean isOkReturn = false;
		
		try {
			openDB();
			
			// Delete, insert and flag update share one transaction, so an existing row for this
			// userId is replaced only when the insert succeeds.
			mSQLiteDatabase.beginTransaction();
			
			// 先删除已经存在的用户记录
			deleteAccount(account.getUserId());
			
			// 添加一条新记录
			isOkReturn = mAccountUtil.createAccount(account) > 0 ? true : false;
			
			// Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
			// the delete back.
			if (!isOkReturn) {
				return false;
			}
			
			// Reset so that an exception from the flag update leaves the result false.
			isOkReturn = false;
			
			// 将其他账号设为非当前登录状态
			mAccountUtil.updateAccountStatus(account);
			
			mSQLiteDatabase.setTransactionSuccessful();
			
			isOkReturn = true;
			
		} catch (SQLException e) {
			isOkReturn = false;
			
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.endTransaction();
			}
			
			closeDB();
		}
		
		return isOkReturn;
	}
	
	// 删除指定记录
	public boolean deleteAccount(int id) {
		boolean isOkReturn = false;
		
		try {
			openDB();
			
			// True only when at least one row matched the userId.
			isOkReturn = mAccountUtil.deleteAccount(id) > 0 ? true : false;
		} catch (SQLException e) {
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			closeDB();
		}
		
		return isOkReturn;
	}
	
	
	public boolean deleteTempAccount(int id) {
		// 是否删除成功
		boolean isOkReturn = false;
		
		try {
			openDB();
			
			List<Account> list = mAccountUtil.getTempAccountList(id);
			
			for (Account account : list) {
				deleteAccount(account.getUserId());
			}
			
			// Set once the loop ends, whatever each nested deleteAccount returned, and also when
			// no temporary account was found.
			isOkReturn = true;
			
		} catch (SQLException e) {
			isOkReturn = false;
			
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			closeDB();
		}
		
		return isOkReturn;
	}
	
	
	public Account getCurrentLoginAccount() {
		try {
			openDB();
			
			return mAccountUtil.getCurrentLoginAccount();
		} catch (SQLiteCantOpenDatabaseException se) {
			mLog.d("SQLiteCantOpenDatabaseException = " + se.getMessage());
		} catch (SQLException e) {
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			closeDB();
		}
		
		return null;
	}
	
	
	public Account getTempAccount() {
		try {
			openDB();
			
			return mAccountUtil.getTempAccount();
		} catch (SQLException e) {
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			closeDB();
		}
		
		return null;
	}
	
	
	// 获取所有记录
	public synchronized List<Account> getAccountList() {
		try {
			openDB();
			
			return mAccountUtil.getAccountList(mContext);
		} catch (SQLException e) {
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			closeDB();
		}
		
		return null;
	}
	
	
	// 获取最后一个登入用户
	public Account getLastLoginAccount() {
		try {
			openDB();
			
			mSQLiteDatabase.beginTransaction();
			
			// The result is taken before finally ends the transaction and releases the reference.
			return mAccountUtil.getLastLoginAccount(mContext);
		} catch (SQLException e) {
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.endTransaction();
			}
			
			closeDB();
		}
		
		return null;
	}
	
	
	// 账号注销操作
	public boolean accountLogout(Account account) {
		boolean isOkReturn = false;
		
		try {
			openDB();
			
			mSQLiteDatabase.beginTransaction();
			
			isOkReturn = false;
			// 设置当前用户为未登入状态
			isOkReturn = mAccountUtil.updateAccountLoginStatus(account, Account.IS_CURRENT_LOGIN_ACCOUNT_FALSE) > 0 ? true : false;
			
			// The last-login marker moves only when a row for this account was updated; the
			// transaction is committed either way.
			if (isOkReturn) {
				mAccountUtil.setLastLoginAccount(account);
			}
			
			mSQLiteDatabase.setTransactionSuccessful();
			
		} catch (SQLException e) {
			isOkReturn = false;
			
			mLog.d("SQLException = " + e.getMessage());
		} finally {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.endTransaction();
			}
			
			closeDB();
		}
		
		return isOkReturn;
	}
	
}
