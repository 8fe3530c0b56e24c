/*
 * Checks, through AccountManager and DatabaseManager on the Robolectric application, how saved
 * accounts are stored, listed, marked current, logged out and deleted. One test walks accounts 1
 * to 4 (evdavan, guest and QQ platforms) through these steps and compares the id order of
 * getAccountList after each. The helpers build a minimal Account and turn a list into its ids, so
 * that orders compare as plain lists.
 */
package com.evdavan.sdktv.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void accountsAreSavedListedFlaggedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager db = DatabaseManager.getInstance(context);
        AccountManager accounts = AccountManager.getInstance();
        // Starts with no current account in AccountManager's shared instance.
        accounts.setCurrentAccount(null);

        accounts.updateLoginAccount(context, account(1, Account.PLATFORM_EVDAVAN));
        accounts.updateLoginAccount(context, account(2, Account.PLATFORM_TEMP));
        accounts.updateLoginAccount(context, account(3, Account.PLATFORM_QQ));
        // The last one saved (3) is the current login, both in the database and in AccountManager.
        assertEquals(3, db.getCurrentLoginAccount().getUserId());
        assertEquals(3, accounts.getCurrentAccount(context).getUserId());

        // the guest is listed only when the preference shows it; the newest row comes first
        assertEquals(List.of(3, 1), ids(db.getAccountList()));
        PreferenceUtil.AppPreferenceUtil.setAppInfoTempAccountIsShow(context, true);
        // Once the preference shows guests, guest 2 sits in save order between 3 and 1.
        assertEquals(List.of(3, 2, 1), ids(db.getAccountList()));
        assertEquals(2, db.getTempAccount().getUserId());

        // After 3 logs out there is no current login, yet 3 is still what getLastLoginAccount
        // returns.
        assertTrue(db.accountLogout(account(3, Account.PLATFORM_QQ)));
        assertNull(db.getCurrentLoginAccount());
        assertEquals(3, accounts.getLastLoginAccount(context).getUserId());

        // saving an account again replaces its row
        accounts.updateLoginAccount(context, account(1, Account.PLATFORM_EVDAVAN));
        // Saving 1 again moves it to the front, giving 1, 3, 2, with the guest still shown.
        assertEquals(List.of(1, 3, 2), ids(db.getAccountList()));
        accounts.clearTempAccount(context, account(1, Account.PLATFORM_EVDAVAN));
        // getTempAccount finds no guest afterwards, although guest 2 was never passed to
        // clearTempAccount.
        assertNull(db.getTempAccount());
        accounts.updateLoginAccount(context, account(4, Account.PLATFORM_TEMP));
        assertTrue(db.deleteTempAccount(1));
        assertTrue(db.deleteAccount(3));
        // Both deletions report success, and only account 1 is left in the list; neither guest row
        // is shown.
        assertEquals(List.of(1), ids(db.getAccountList()));
    }

    /**
     * Sets only the id, name, token and platform, each derived from the id: id 3 gives "user3" and
     * "token3".
     */
    private static Account account(int userId, short platform) {
        Account account = new Account();
        account.setUserId(userId);
        account.setUserAccount("user" + userId);
        account.setUserToken("token" + userId);
        account.setUserPlatform(platform);
        return account;
    }

    /**
     * Keeps the list's order, so assertEquals also checks the order.
     */
    private static List<Integer> ids(List<Account> list) {
        List<Integer> ids = new ArrayList<>();
        for (Account account : list) {
            ids.add(account.getUserId());
        }
        return ids;
    }
}
