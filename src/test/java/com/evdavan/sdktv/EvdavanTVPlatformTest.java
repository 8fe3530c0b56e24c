/*
 * Runs the game-facing calls of the EvdavanTVPlatform singleton inside the SdkTvHost rule, which
 * supplies the game activity, a listener whose results collect in results, the SDK server and
 * helpers for opening, clicking and reading screens. Login screens are reached by asking the game
 * which activity it started and building it, and a login's result is awaited because server
 * replies are delivered on the main looper. The tests chain login, logout, saved accounts, failure
 * paths, the welcome dialog and hand-over to the pay SDK, whose PayServer must know the app and
 * the player's token before a payment.
 */
package com.evdavan.sdktv;

import static com.evdavan.sdktv.EvdavanTVPlatform.LoginType.GAME_LOGIN;
import static com.evdavan.sdktv.EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_FAIL;
import static com.evdavan.sdktv.EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS;
import static com.evdavan.sdktv.EvdavanTVPlatform.PlatformType.PLATFORM_LOGOUT;
import static com.evdavan.sdktv.SdkTvHost.await;
import static com.evdavan.sdktv.SdkTvHost.click;
import static com.evdavan.sdktv.SdkTvHost.open;
import static com.evdavan.sdktv.SdkTvHost.text;
import static com.evdavan.sdktv.SdkTvHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.evdavan.payserver.PayServer;
import com.evdavan.paytv.ResponseCode;
import com.evdavan.paytv.bean.Order;
import com.evdavan.paytv.ui.app.ActivityBasePay;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.ui.login.ActivityLoginSelector;
import com.evdavan.sdktv.ui.person.FragmentUserCenter;
import com.evdavan.sdktv.util.LayoutUtil;
import com.evdavan.sdktv.util.NetworkUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.view.ViewGroupThirdLoginLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What a game calls on EvdavanTVPlatform: login and its screens, logout, state, welcome dialog, payment. */
@RunWith(RobolectricTestRunner.class)
public class EvdavanTVPlatformTest {
    /**
     * Sets up and tears down the host for each test.
     */
    @Rule
    public final SdkTvHost mHost = new SdkTvHost();
    /**
     * A singleton, so its current account and login state carry through every step of a test.
     */
    private final EvdavanTVPlatform mPlatform = EvdavanTVPlatform.getInstance();

    @Test
    public void guestLoginThenLogoutAndTheSavedAccountScreen() {
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        ActivityLoginQuick quick = open(mHost.game, ActivityLoginQuick.class);
        // The quick button logs in as a guest.
        click(quick, null, "login_quick_button");
        await(() -> !mHost.results.isEmpty());
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS), mHost.results);
        assertTrue(quick.isFinishing());
        Account guest = mPlatform.getCurrentAccount(mHost.game);
        assertEquals(Account.PLATFORM_TEMP, guest.getUserPlatform());
        // Status 1 follows a guest login; the phone login below gives 2.
        assertEquals(1, mPlatform.getLoginStatus(mHost.game));

        // the welcome dialog names the player and sits 20dp above the bottom of the screen
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals(guest.getUserNickname() + "，欢迎回来", text(welcome.getWindow().getDecorView(), "lib_welcome_tips_textview"));
        WindowManager.LayoutParams attributes = welcome.getWindow().getAttributes();
        assertEquals(0f, attributes.verticalMargin, 0f);
        // The 20dp offset is converted to pixels the same way the SDK does, so the assertion holds
        // at any density.
        assertEquals(LayoutUtil.GetPixelByDIP(mHost.game, 20), attributes.y);

        // Logout is reported synchronously: the listener already holds it when the next line runs.
        mPlatform.logoutAccount(mHost.game);
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS, PLATFORM_LOGOUT), mHost.results);
        assertNull(mPlatform.getCurrentAccount(mHost.game));
        assertEquals(0, mPlatform.getLoginStatus(mHost.game));
        // the guest is saved: logout opens the saved-account screen, which logs in with it
        ActivityLoginSelector selector = open(mHost.game, ActivityLoginSelector.class);
        assertEquals(guest.getUserNickname(), text(selector, null, "login_selector_usernames"));
        click(selector, null, "login_selector_button");
        // A third result means the selector's login has been reported.
        await(() -> mHost.results.size() == 3);
        assertEquals(PLATFORM_LOGIN_SUCCESS, mHost.results.get(2));
        assertEquals(guest.getUserId(), mPlatform.getCurrentAccount(mHost.game).getUserId());
    }

    @Test
    public void savedAccountScreenLogsInWithTheChosenAccount() {
        // Two phone accounts are logged in and saved, second after first.
        Account first = mHost.loggedIn(SdkTvHost.newPhone(), "pw");
        Account second = mHost.loggedIn(SdkTvHost.newPhone(), "pw");

        // no auto login: straight to the saved accounts, the newest first
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener, false);
        ActivityLoginSelector selector = open(mHost.game, ActivityLoginSelector.class);
        assertEquals(second.getUserNickname(), text(selector, null, "login_selector_usernames"));
        click(selector, null, "login_selector_usernames");
        // Clicking the name field opens the account list as a popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(ResourceUtil.getResStyleId("lib_pop_to_left_top"), popup.getAnimationStyle());
        ListView list = (ListView) popup.getContentView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), "username"));
        }
        assertEquals(List.of(second.getUserNickname(), first.getUserNickname()), names);
        // Row 1 is the older account; choosing it puts its name in the field.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(first.getUserNickname(), text(selector, null, "login_selector_usernames"));

        click(selector, null, "login_selector_button");
        await(() -> !mHost.results.isEmpty());
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS), mHost.results);
        assertEquals(first.getUserId(), mPlatform.getCurrentAccount(mHost.game).getUserId());
        assertEquals(2, mPlatform.getLoginStatus(mHost.game));
    }

    @Test
    public void aLoginThatCannotGoOnIsReportedAsFailed() throws Exception {
        // offline: the game hears that the login failed
        Field network = NetworkUtil.class.getDeclaredField("mInstance");
        network.setAccessible(true);
        // Clears the cached instance so the next lookup sees the connectivity state set below.
        network.set(null, null); // it keeps the application it was first given
        ConnectivityManager connectivity = (ConnectivityManager) mHost.game.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored right after the offline attempt.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The failure is reported during doLogin itself, with no waiting.
        assertEquals(List.of(PLATFORM_LOGIN_FAIL), mHost.results);

        // auto login: the token is good, then the server is gone before the player's details come
        mHost.loggedIn(SdkTvHost.newPhone(), "pw");
        // Waits until the web view URLs are saved, so the auto login below reaches its token
        // check.
        await(() -> PreferencesManager.getInstance().getWebViewUrl(mHost.game) != null);
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        await(() -> !shadowOf(Looper.getMainLooper()).isIdle()); // the token's answer waits to be delivered
        // Stopped after the token's answer is queued but before it is delivered, so the request
        // that follows it fails.
        SdkTvHost.server().stop();
        try {
            await(() -> mHost.results.size() == 2);
        } finally {
            // Restarted even on failure, so later tests find the server running.
            SdkTvHost.server().start();
        }
        assertEquals(List.of(PLATFORM_LOGIN_FAIL, PLATFORM_LOGIN_FAIL), mHost.results);
    }

    @Test
    public void noPlayerNoWelcomeAndALoginPageClosedUnseenLeavesNothingQueued() {
        // No one is logged in, so no welcome dialog is shown.
        mPlatform.checkAccount(mHost.game);
        assertNull(ShadowDialog.getLatestDialog());

        // the QQ page is left before its window is shown
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        ActivityLoginQuick quick = open(mHost.game, ActivityLoginQuick.class);
        // Opens the QQ login page; the activity it starts is then run through its whole lifecycle
        // without waiting for its window.
        SdkTvHost.<ViewGroupThirdLoginLayout>view(quick, null, "third_login_qq").performBtnClick();
        Robolectric.buildActivity(ActivityBase.class, SdkTvHost.started(quick, ActivityBase.class))
                .create().start().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds the main looper must hold no scheduled task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void paymentHandsOverToThePaySdkAndAStaleTokenLogsOut() throws Exception {
        PayServer payServer = PayServer.shared();
        // The pay server must know this app for the payment below.
        payServer.addApp(SdkTvHost.APP_ID, SdkTvHost.APP_KEY);
        Account player = mHost.loggedIn(SdkTvHost.newPhone(), "pw");
        // renamed on another device: the server's account replaces the saved one
        boolean[] renamed = new boolean[1];
        INetworkStatus renaming = new INetworkStatus() {
            public void onSuccessResponse(int id, Object result) {
                renamed[0] = true;
            }

            public void onErrorResponse(int id, VolleyError error) {
            }

            public void onErrorResponse(int id, BaseResult result) {
            }
        };
        // The nickname is changed on the server directly, not through this platform's current
        // login.
        DownloadManager.getInstance(mHost.game).changeNikeName(renaming, 1, "renamed elsewhere", player, mHost.game);
        await(() -> renamed[0]);
        Reference.reachabilityFence(renaming); // the SDK holds its listener only weakly
        // auto login: the saved token is still good
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        await(() -> !mHost.results.isEmpty());
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS), mHost.results);
        // Auto login replaces the saved account with the server's copy, so the new nickname shows.
        assertEquals("renamed elsewhere", mPlatform.getCurrentAccount(mHost.game).getUserNickname());

        // The pay server has to accept the player's current token.
        payServer.addUser(player.getUserId(), player.getUserToken());
        List<Integer> codes = new ArrayList<>();
        String appOrder = "sdktv-" + player.getUserId();
        mPlatform.payment(order(appOrder), mHost.game, codes::add);
        ActivityController<ActivityBasePay> pay = Robolectric.buildActivity(ActivityBasePay.class,
                SdkTvHost.started(mHost.game, ActivityBasePay.class)).setup();
        payServer.pay(appOrder);
        // Following the return link in the pay screen's web view delivers the result.
        SdkTvHost.browse(view(pay.get(), null, "webview"));
        pay.pause().stop().destroy();
        assertEquals(List.of(ResponseCode.ORDER_SUCCESS, ResponseCode.PAY_SUCCESS), codes);

        // the purchase is listed in the user centre's records
        mPlatform.startIndividualCenter(mHost.game);
        ActivityBase center = open(mHost.game, ActivityBase.class);
        // The records button in the user centre must open the pay SDK's records screen.
        click(center, FragmentUserCenter.class, "check_record_btn");
        open(center, ActivityBasePay.class);

        codes.clear();
        // The pay server now holds a different token for the player, so the saved one is refused.
        payServer.addUser(player.getUserId(), "another device's token");
        mPlatform.payment(order(appOrder + "-2"), mHost.game, codes::add);
        await(() -> !codes.isEmpty());
        assertEquals(List.of(ResponseCode.ORDER_FAIL), codes);
        // A refused token both fails the order and logs the player out.
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS, PLATFORM_LOGOUT), mHost.results);
        assertNull(mPlatform.getCurrentAccount(mHost.game));
    }

    /**
     * The same 600 order that PayManagerTest places, with an order id chosen by the caller.
     */
    private static Order order(String appOrder) {
        Order order = new Order();
        order.setOrder(appOrder);
        order.setPrice(600);
        order.setDescription("60 金币");
        return order;
    }
}
