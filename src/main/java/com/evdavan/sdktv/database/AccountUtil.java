/*
 * Wraps an ORMLite runtime-exception DAO for the Account table and builds the delete, query and
 * update statements that DatabaseManager runs, matching rows by the userId column rather than the
 * id key. Login state lives in three columns: userIsCurrentLoginAccount marks the signed-in
 * account, userIsLastLoginAccount marks the last one signed out, and userPlatform equal to
 * Account.PLATFORM_TEMP marks temporary accounts. Each method builds a fresh builder, so calls
 * share only the DAO; opening the database and transactions are left to the caller.
 */
package com.evdavan.sdktv.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.util.PreferenceUtil;

import java.sql.SQLException;
import java.util.List;

public class AccountUtil {
	/**
	 * Bound once to the helper passed in, so a new AccountUtil is needed whenever that helper is
	 * replaced.
	 */
	private RuntimeExceptionDao<Account, Integer> mAccountDao;
	
	public AccountUtil(DatabaseHelper database) {
		if (mAccountDao == null) {
			mAccountDao = database.getRuntimeExceptionDao(Account.class);
		}
	}
	
	/**
	 * 创建一条记录
	 */
	public int createAccount(Account account) {
		return mAccountDao.create(account);
	}
	
	/**
	 * 删除指定的记录
	 * @throws SQLException
	 */
	public int deleteAccount(int id) throws SQLException {
		DeleteBuilder<Account, Integer> builder = mAccountDao.deleteBuilder();
		// The parameter is compared with userId, so every row for that user is removed and the
		// count returned can exceed one.
		builder.where().eq("userId", id);
		return builder.delete();
	}
	
	public List<Account> getTempAccountList(int id) throws SQLException {
		QueryBuilder<Account, Integer> builder = mAccountDao.queryBuilder();
		// Temporary accounts other than the given userId; an id with no match leaves every
		// temporary account in the list.
		builder.where().ne("userId", id).and().eq("userPlatform", Account.PLATFORM_TEMP);
		return builder.query();
	}
	
	public int updateAccountStatus(Account account) throws SQLException {
		UpdateBuilder<Account, Integer> builder = mAccountDao.updateBuilder();
		// Clears the current-login flag on every other account that has it, so only rows with this
		// userId can stay current; returns how many rows changed.
		builder.updateColumnValue("userIsCurrentLoginAccount", Account.IS_CURRENT_LOGIN_ACCOUNT_FALSE).where().ne("userId", account.getUserId()).and().eq("userIsCurrentLoginAccount", Account.IS_CURRENT_LOGIN_ACCOUNT_TRUE);
		return builder.update();
	}
	
	/**
	 * 获取当前登录用户
	 * @throws SQLException
	 */
	public Account getCurrentLoginAccount() throws SQLException {
		QueryBuilder<Account, Integer> builder = mAccountDao.queryBuilder();
		builder.where().eq("userIsCurrentLoginAccount", Account.IS_CURRENT_LOGIN_ACCOUNT_TRUE);
		// First match, or null when no account is marked current.
		return builder.queryForFirst();
	}
	
	public Account getTempAccount() throws SQLException {
		QueryBuilder<Account, Integer> builder = mAccountDao.queryBuilder();
		builder.where().eq("userPlatform", Account.PLATFORM_TEMP);
		return builder.queryForFirst();
	}
	
	/**
	 * 获取所有账号
	 */
	public List<Account> getAccountList(Context context) throws SQLException {
		QueryBuilder<Account, Integer> builder = mAccountDao.queryBuilder();
		if (!PreferenceUtil.AppPreferenceUtil.getAppInfoTempAccountIsShow(context)) {
			builder.where().ne("userPlatform", Account.PLATFORM_TEMP);
		}
		// Descending by id, so the row with the highest id comes first.
		builder.orderBy("id", false);
		return builder.query();
	}
	
	/**
	 * 获取上次登录的用户
	 * @throws SQLException
	 */
	public Account getLastLoginAccount(Context context) throws SQLException {
		QueryBuilder<Account, Integer> builder = mAccountDao.queryBuilder();
		Where<Account, Integer> where = builder.where();
		where.eq("userIsCurrentLoginAccount", Account.IS_CURRENT_LOGIN_ACCOUNT_FALSE).and().eq("userIsLastLoginAccount", Account.IS_LAST_LOGIN_ACCOUNT_TRUE);
		// With the temp-account preference off, temporary accounts are excluded here as in
		// getAccountList.
		if (!PreferenceUtil.AppPreferenceUtil.getAppInfoTempAccountIsShow(context)) {
			where.and().ne("userPlatform", Account.PLATFORM_TEMP);
		}
		return builder.queryForFirst();
	}
	
	public int updateAccountLoginStatus(Account account, short value) throws SQLException {
		UpdateBuilder<Account, Integer> builder = mAccountDao.updateBuilder();
		builder.updateColumnValue("userIsCurrentLoginAccount", value).where().eq("userId", account.getUserId());
		return builder.update();
	}
	
	
	/**
	 * 设置用户最后一个登录账号
	 * @throws SQLException
	 */
	public void setLastLoginAccount(Account account) throws SQLException {
		// 设置最后一个使用
		UpdateBuilder<Account, Integer> lastAccountBuilder = mAccountDao.updateBuilder();
		lastAccountBuilder.updateColumnValue("userIsLastLoginAccount", Account.IS_LAST_LOGIN_ACCOUNT_TRUE).where().eq("userId", account.getUserId());
		lastAccountBuilder.update();
		
		// 除此用户，其他都为不是最后使用
		UpdateBuilder<Account, Integer> notLastAccountBuilder = mAccountDao.updateBuilder();
		// Runs after the update above, so together they leave the last-login flag set only on rows
		// with this userId.
		notLastAccountBuilder.updateColumnValue("userIsLastLoginAccount", Account.IS_LAST_LOGIN_ACCOUNT_FALSE).where().ne("userId", account.getUserId());
		notLastAccountBuilder.update();
	}
}
