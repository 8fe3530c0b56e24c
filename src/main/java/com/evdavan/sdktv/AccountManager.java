/*
 * Singleton holding the current login account in memory, backed by DatabaseManager.
 * getCurrentAccount loads it from the database on first use, and setCurrentAccount replaces it
 * without touching storage. updateLoginAccount marks an account as current, sets it through
 * CoreTVPlatform, which delegates back to this singleton, and then writes it to the database.
 */
package com.evdavan.sdktv;

import android.content.Context;

import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;

public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();
    private Account mAccount;

    private AccountManager() {

    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public Account getCurrentAccount(Context context) {
        // A null result from the database is not cached, so a later call queries again.
        if (mAccount == null) {
            mAccount = DatabaseManager.getInstance(context)
                    .getCurrentLoginAccount();
        }
        return mAccount;
    }

    public void setCurrentAccount(Account account) {
        // Passing null clears the cache and makes the next getCurrentAccount reload from the
        // database.
        mAccount = account;
    }

    /**
     * 添加新帐号到该数据库，此函数未检查登录帐号是否已存在
     */
    public void updateLoginAccount(Context context, Account account) {
        // 把正在登录的帐户的flag改为1
        account.setUserIsCurrentLoginAccount(Account.IS_CURRENT_LOGIN_ACCOUNT_TRUE);
        // 更新当前登录账户
        CoreTVPlatform.getInstance().setCurrentAccount(account);
        //更新数据库
        DatabaseManager.getInstance(context).createAccount(account);
    }

    /**
     * 删除临时账户信息。
     *
     * @param account 要删除的账号
     */
    public void clearTempAccount(Context context, Account account) {

        DatabaseManager.getInstance(context).deleteTempAccount(
                account.getUserId());
    }

    /**
     * Reads the database directly and neither uses nor changes the cached account.
     */
    public Account getLastLoginAccount(Context mContext) {
        return DatabaseManager.getInstance(mContext).getLastLoginAccount();
    }

}
