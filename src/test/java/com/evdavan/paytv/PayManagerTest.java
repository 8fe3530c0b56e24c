/*
 * Tests the pay SDK against a shared PayServer: ordering, the charge page screen, the records
 * screen, the signed charge URL, device ids and a web view control. toPay places a 600 order whose
 * result codes land in mResults, and whose token-invalid callback increments mTokenInvalid.
 * Placing the order starts ActivityBasePay from the game activity. openPayScreen waits for that
 * start and builds the screen, and followReturnLink plays the browser by fetching the charge page
 * over HTTP and handing its return link to the page's WebViewClient. await polls while idling the
 * main looper, because server replies arrive off the main thread and their callbacks are posted
 * back to it.
 */
package com.evdavan.paytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.payserver.PayServer;
import com.evdavan.paytv.bean.Order;
import com.evdavan.paytv.net.PayDownloaderManager;
import com.evdavan.paytv.ui.app.ActivityBasePay;
import com.evdavan.paytv.util.DeviceUtil;
import com.evdavan.paytv.util.ResourceUtil;
import com.evdavan.paytv.view.ViewGroupWebViewControl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private static final int APP_ID = 7;
    private static final String APP_KEY = "k3y-of-app-7";
    private static final int CHANNEL_ID = 3;
    private static final String TOKEN = "tok-1";
    private static final String TOKEN_2 = "tok-2";

    /**
     * Static so every test talks to the same shared server; setUp re-registers the app and users
     * before each test.
     */
    private static PayServer sServer;
    /**
     * Static counter keeps order ids unique across tests, since the server outlives each test
     * instance.
     */
    private static int sOrderNo;

    private Activity mGame;
    private final List<Integer> mResults = new ArrayList<>();
    /**
     * Counts calls of the token-invalid callback passed to toPay.
     */
    private int mTokenInvalid;

    @Before
    public void setUp() throws Exception {
        sServer = PayServer.shared();
        sServer.addApp(APP_ID, APP_KEY);
        sServer.addUser(1, TOKEN);
        sServer.addUser(2, TOKEN_2);
        // Sets the app id, key and channel on the PayManager singleton each time, undoing the
        // wrong key that refusedOrderGivesOrderFail installs.
        PayManager.getInstance().setAppInfo(APP_ID, APP_KEY, CHANNEL_ID);
        mGame = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void toPayOpensChargePageAndReportsItsResult() throws Exception {
        String unpaid = "game-" + ++sOrderNo;
        ActivityController<ActivityBasePay> screen = openPayScreen(unpaid, 1, TOKEN);
        assertEquals("支付", headerText(screen.get()));
        // MENU is taken by the screen and leaves it open
        assertTrue(screen.get().onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        // Advances the main looper 600ms so any delayed finish the key could have scheduled has
        // run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(screen.get().isFinishing());
        followReturnLink(screen);
        // The order was never paid, so following the return link reports PAY_FAIL after
        // ORDER_SUCCESS.
        assertEquals(List.of(ResponseCode.ORDER_SUCCESS, ResponseCode.PAY_FAIL), mResults);

        mResults.clear();
        String paid = "game-" + ++sOrderNo;
        screen = openPayScreen(paid, 1, TOKEN);
        // Marking the order paid on the server before the return link is followed turns the
        // outcome into PAY_SUCCESS.
        sServer.pay(paid);
        followReturnLink(screen);
        assertEquals(List.of(ResponseCode.ORDER_SUCCESS, ResponseCode.PAY_SUCCESS), mResults);

        mResults.clear();
        screen = openPayScreen("game-" + ++sOrderNo, 1, TOKEN);
        // Leaving with back, without following the return link, reports PAY_CANCELED once the
        // screen is destroyed.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(List.of(ResponseCode.ORDER_SUCCESS, ResponseCode.PAY_CANCELED), mResults);
        // the destroyed screens leave nothing queued on the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ZERO from getNextScheduledTaskTime means the main looper has no task scheduled at all.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void payScreenRestoredInANewProcessOpensTheSamePage() throws Exception {
        ActivityController<ActivityBasePay> screen = openPayScreen("game-" + ++sOrderNo, 1, TOKEN);
        String page = loadedUrl(screen.get());
        Bundle saved = new Bundle();
        // The saved Bundle is the only state carried over; the first screen is destroyed before
        // the second is built.
        screen.saveInstanceState(saved).pause().stop().destroy();
        // Rebuilt from the same intent and the saved state, the screen must show the same header
        // and reload the same charge page.
        ActivityBasePay restored = Robolectric.buildActivity(ActivityBasePay.class, screen.getIntent()).setup(saved).get();
        assertEquals("支付", headerText(restored));
        assertEquals(page, loadedUrl(restored));
    }

    @Test
    public void refusedOrderGivesOrderFail() throws Exception {
        // The token "stale" belongs to no user the server knows, so the order is refused and the
        // token-invalid callback fires once.
        toPay("game-" + ++sOrderNo, 1, "stale");
        await(() -> !mResults.isEmpty());
        assertEquals(List.of(ResponseCode.ORDER_FAIL), mResults);
        assertEquals(1, mTokenInvalid);

        mResults.clear();
        // A wrong app key makes the server reject the signature instead.
        PayManager.getInstance().setAppInfo(APP_ID, "wrong key", CHANNEL_ID);
        toPay("game-" + ++sOrderNo, 1, TOKEN);
        await(() -> !mResults.isEmpty());
        assertEquals(List.of(ResponseCode.ORDER_FAIL), mResults);
        // The server's error message is shown as a toast.
        assertEquals("sign invalid", ShadowToast.getTextOfLatestToast());
        // Still 1: a signature failure does not call the token-invalid callback.
        assertEquals(1, mTokenInvalid);
        // A refused order starts no pay screen.
        assertNull(shadowOf(mGame).getNextStartedActivity());
    }

    @Test
    public void showChargeInfoListsTheUsersOrdersWithTheirStates() throws Exception {
        // User 2 has no orders yet, so no records screen opens and a toast is shown instead.
        PayManager.getInstance().showChargeInfo(mGame, 2, TOKEN_2, null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无交易记录", ShadowToast.getTextOfLatestToast());

        String unpaid = "game-" + ++sOrderNo;
        String paid = "game-" + ++sOrderNo;
        for (String order : new String[] {unpaid, paid}) {
            mResults.clear();
            toPay(order, 2, TOKEN_2);
            await(() -> !mResults.isEmpty());
            // Drains the started pay screen so that awaitStarted below sees only the records
            // screen.
            shadowOf(mGame).getNextStartedActivity();
        }
        sServer.pay(paid);
        PayManager.getInstance().showChargeInfo(mGame, 2, TOKEN_2, null);
        Intent intent = awaitStarted();
        ActivityBasePay records = Robolectric.buildActivity(ActivityBasePay.class, intent).setup().get();
        assertEquals("交易记录查询", headerText(records));
        ListView list = records.findViewById(ResourceUtil.getResViewId("record_list"));
        ListAdapter adapter = list.getAdapter();
        // One row per order, in the order they were placed.
        assertEquals(2, adapter.getCount());
        assertEquals("订单编号：" + unpaid, rowText(list, 0, "order_num"));
        assertEquals("订单未支付", rowText(list, 0, "pay_status"));
        // The price of 600 is shown as 6.00.
        assertEquals("消费金额：6.00", rowText(list, 0, "order_price"));
        assertEquals("订单编号：" + paid, rowText(list, 1, "order_num"));
        assertEquals("交易已完成", rowText(list, 1, "pay_status"));
    }

    @Test
    public void chargeUrlIsSignedOverSortedValuesWithoutChannelId() throws Exception {
        PayManager.getInstance().setUserInfo(1, TOKEN, null);
        // Order id 42 gives a charge URL whose query the test splits by hand, without URL
        // decoding, so values are compared as sent.
        String url = PayDownloaderManager.getInstance(mGame).getChargeUrl(42L);
        Map<String, String> query = new HashMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // channelId is sent in the query but is left out of the signed string below.
        assertEquals("" + CHANNEL_ID, query.get("channelId"));
        // appId, deviceId, orderId, token, userId, then the app key
        String signed = APP_ID + query.get("deviceId") + "42" + TOKEN + "1" + APP_KEY;
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros so the MD5 hex is always 32 digits, e.g. a digest starting
        // with byte 0x0a renders as "0a...".
        assertEquals(String.format("%032x", new BigInteger(1, digest)), query.get("sign"));
    }

    @Test
    public void deviceIdIsTheSameOnEveryCall() {
        // Robolectric's device has no Android id
        String id = DeviceUtil.getUniqueId(mGame);
        assertEquals(id, DeviceUtil.getUniqueId(mGame));
        // as on Android 10 and later, the phone's id is refused
        shadowOf(mGame.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // The id must not change once reading the phone's id is refused.
        assertEquals(id, DeviceUtil.getUniqueId(mGame));
    }

    @Test
    public void webViewControlMadeInCodeShowsItsHighlightOnFocus() {
        // Views look up their resources through ResourceUtil, so it is initialised before the
        // controls are built.
        ResourceUtil.init(mGame);
        // Covers both the code-only constructor and the attribute-set one.
        for (ViewGroupWebViewControl control : new ViewGroupWebViewControl[] {
                new ViewGroupWebViewControl(mGame), new ViewGroupWebViewControl(mGame, null, 0)}) {
            assertTrue(control.isFocusable());
            control.getOnFocusChangeListener().onFocusChange(control, true);
            // The highlight is taken to be the last child; gaining focus must make it visible.
            assertEquals(View.VISIBLE, control.getChildAt(control.getChildCount() - 1).getVisibility());
        }
    }

    private void toPay(String appOrder, int userId, String token) {
        Order order = new Order();
        order.setOrder(appOrder);
        order.setPrice(600);
        order.setDescription("60 金币");
        // Each result code is added to mResults, and each token-invalid call increments
        // mTokenInvalid.
        PayManager.getInstance().toPay(mGame, order, userId, token, () -> mTokenInvalid++, mResults::add);
    }

    private ActivityController<ActivityBasePay> openPayScreen(String appOrder, int userId, String token) throws Exception {
        toPay(appOrder, userId, token);
        // Placing an order starts the pay screen from the game activity; only ORDER_SUCCESS has
        // been reported at that point.
        Intent intent = awaitStarted();
        assertEquals(List.of(ResponseCode.ORDER_SUCCESS), mResults);
        return Robolectric.buildActivity(ActivityBasePay.class, intent).setup();
    }

    /** Plays the browser: fetches the charge page and hands its return link to the page's client. */
    private void followReturnLink(ActivityController<ActivityBasePay> screen) throws Exception {
        WebView webView = screen.get().findViewById(ResourceUtil.getResViewId("webview"));
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        // The web view must have loaded the server's charge endpoint.
        assertTrue(pageUrl, pageUrl.startsWith(sServer.getHost() + "/newTv/charge?"));
        String page;
        // The page is fetched over real HTTP from the test server, as a browser would.
        try (InputStream in = new URL(pageUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            page = out.toString("UTF-8");
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        // The first href is resolved against the page URL, so a relative link becomes absolute.
        String returnUrl = new URL(new URL(pageUrl), link.group(1)).toString();
        // The client must claim the return link, and doing so finishes the screen; destroying it
        // afterwards completes its lifecycle.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, returnUrl));
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(ResourceUtil.getResViewId("webview"))).getLastLoadedUrl();
    }

    private static String headerText(Activity activity) {
        return ((TextView) activity.findViewById(ResourceUtil.getResViewId("header"))).getText().toString();
    }

    private static String rowText(ListView list, int position, String id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(ResourceUtil.getResViewId(id))).getText().toString();
    }

    private Intent awaitStarted() throws InterruptedException {
        // One-element array because the lambda cannot assign a local; once set, the short-circuit
        // stops further getNextStartedActivity calls from consuming later intents.
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(mGame).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Up to 500 rounds of 20ms, about 10 seconds, idling the main looper each round so posted
     * callbacks run; the final check fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
