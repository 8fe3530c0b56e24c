/*
 * Calls the AIR extension's functions by name through Air, as ActionScript would, and checks their
 * return values and the status events they send, one test per platform or job. Before each test,
 * startAir clears the extension's shared Context, builds a host activity whose launch extras carry
 * an account and a base URL, and loads the extension. reset then sets the pay app back to
 * refusing. Each test installs only the platform services it needs, and it reads asynchronous
 * answers with Air.await in the order the extension sends them. The OTT service and wallet are
 * fields per test, shared through installBesTV by the BesTV, LeTV and ZheJiang tests.
 */
package com.daltenex.android.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.provider.Settings;

import com.altenex.youchangsdk.Host;
import com.daltenex.android.java.functions.Context;
import com.daltenex.android.java.functions.LeTV.GetUserInfoOfLeTVActivity;
import com.daltenex.android.java.functions.The9TV.The9PayActivity;
import com.evdavan.payserver.PayServer;
import com.evdavan.paytv.ui.app.ActivityBasePay;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SdkTvHost;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.lanvezo.ott.aidl.SubsProduct;
import com.lanvezo.ott.epay.service.ICallBack;
import com.lanvezo.ott.standin.StandInOttCService;
import com.lanvezo.ott.standin.StandInWalletService;
import com.letv.gamecenter.agent.LetvGameCenter;
import com.letv.gamecenter.login.LoginActivity;
import com.letv.gamecenter.rank.RankServer;
import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;
import standin.market.OrderService;
import standin.market.QueryService;
import standin.payapp.PayApp;
import standin.stats.StatsServer;
import standin.store.BillingService;
import standin.store.UserService;
import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.pay2.PayPlugin;

/** The extension's jobs, each called by name through ExtensionContext.getFunctions() as AIR does. */
@RunWith(RobolectricTestRunner.class)
public class AirExtensionTest {
    /**
     * One OTT account, user1 with token1, behind every BesTV payment. The tests read its balance
     * after a recharge and an order.
     */
    private final StandInOttCService ott = new StandInOttCService("user1", "group1", "token1", "group2");
    private final List<String> unregistered = new ArrayList<String>();
    /**
     * Records the package of each callback unregistration, then unregisters as usual, so tests can
     * check which package the extension used.
     */
    private final StandInWalletService wallet = new StandInWalletService(ott) {
        @Override
        public void unregisterCallback(String packagename, ICallBack cb) {
            unregistered.add(packagename);
            super.unregisterCallback(packagename, cb);
        }
    };
    private Activity host;
    private Air air;

    @Before
    public void startAir() throws Exception {
        // each test is a fresh process of the AIR app: the extension's shared state starts empty
        Field shared = Context.class.getDeclaredField("context");
        // The static field would otherwise keep the services an earlier test bound.
        shared.setAccessible(true);
        shared.set(null, null);
        // The extras account and baseUrl are what ZheJiang's user info returns.
        host = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra("account", (CharSequence) "acc-1").putExtra("baseUrl", (CharSequence) "http://portal"))
                .setup().get();
        // Air loads the extension that extension.xml names and creates its context in this
        // activity.
        air = new Air(host);
    }

    @After
    public void reset() {
        // PayApp's paying switch is static, so it is reset here; otherwise the next test would
        // start paid.
        PayApp.setPaying(false);
    }

    @Test
    public void theExtensionStartsWithAllItsFunctions() {
        assertEquals("com.daltenex.android.java.ExtensionContext", air.context.getClass().getName());
        // The extension's function map has 29 entries, so adding or removing a function changes
        // this count.
        assertEquals(29, air.functions.size());
    }

    private String payThroughThePayApp(String num) throws Exception {
        // pay returns a trade id at once, and the trade's result is asked for by that id. It stays
        // "wait" until the pay app answers.
        int tradeId = air.call("pay", "28", num).getAsInt();
        assertEquals("wait", air.call("queryPaymentResult", tradeId).getAsString());
        // pay started PayActivity, which then starts the pay app for a result under the PAY
        // action.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        IntentForResult toApp = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("com.daltenex.android.PAY", toApp.intent.getAction());
        PayApp app = Robolectric.buildActivity(PayApp.class, new Intent(toApp.intent)).setup().get();
        // The pay app's result code and intent go back to PayActivity as its activity result.
        // PayActivity then finishes, and the trade's result is settled.
        shadowOf(pay).receiveResult(toApp.intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        assertTrue(pay.isFinishing());
        return air.call("queryPaymentResult", tradeId).getAsString();
    }

    @Test
    public void genericPayThroughThePayAppAndItsResultByTradeId() throws Exception {
        // init answers false until some activity handles the PAY action. Registering one for the
        // pay app's package makes it true.
        assertFalse("no pay app", air.call("init").getAsBool());
        ComponentName app = new ComponentName("standin.payapp", PayApp.class.getName());
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(app, new IntentFilter("com.daltenex.android.PAY"));
        assertTrue(air.call("init").getAsBool());

        // The pay app refuses until setPaying(true), so the first trade is unpaid and the second,
        // a new trade, is paid.
        assertEquals("unpaid", payThroughThePayApp("5"));
        PayApp.setPaying(true);
        assertEquals("paid", payThroughThePayApp("5"));
        // An id that no pay call gave is reported as "invalidate".
        assertEquals("invalidate", air.call("queryPaymentResult", 1000000).getAsString());

        // the pay app is left with back: the pay screen shows again, asks no more and closes
        air.call("pay", "28", "5");
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        IntentForResult toApp = shadowOf(pay.get()).getNextStartedActivityForResult();
        // Clearing the recorded starts means the check after restart sees only what restart itself
        // started.
        shadowOf(pay.get()).clearNextStartedActivities();
        pay.pause().stop().restart();
        assertNull(shadowOf(pay.get()).getNextStartedActivityForResult());
        // A cancelled result with no intent, as when the pay app is left with back, still finishes
        // the pay screen.
        shadowOf(pay.get()).receiveResult(toApp.intent, Activity.RESULT_CANCELED, null);
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void appRebootOpensTheAppAgainInANewTaskAndEndsTheProcess() throws Exception {
        // air.AppEntry, registered as the package's launcher activity, is what appReboot finds and
        // starts.
        ComponentName main = new ComponentName(host.getPackageName(), "air.AppEntry");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, launcher);

        // appReboot returns true, starts that activity with CLEAR_TASK, finishes the current
        // activity and kills its own process.
        assertTrue(air.call("appReboot").getAsBool());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(host.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void installBesTV(int productPrice) throws Exception {
        SubsProduct product = new SubsProduct();
        // The caller's price is what the order costs: 500 in the BesTV test, 300 in ZheJiang's.
        product.setCode("APPSTORE_IAP_ADNYEJY_HOUR_2240");
        product.setServiceCodes("APPSTORE_SERVICE_IAP_ADNYEJY_HOUR");
        product.setPrice(productPrice);
        ott.addProduct(product);
        // The OTT service with its product and account, and the wallet built on it, are each bound
        // under their own action and package.
        StandIns.install("com.lanvezo.ott.aidl.IAidlOttCService", "com.lanvezo.ott.host", StandIns.remote(ott));
        StandIns.install("com.lanvezo.ott.action.epay.service.IBesTVWalletService", "com.lanvezo.epay", StandIns.remote(wallet));
        assertTrue(air.call("initOfBesTV").getAsBool());
        // initOfBesTV returns true at once, then sends "wait" and later "ok" on the same event
        // code, in that order.
        assertEquals("wait", air.await("initOfBesTVCb"));
        assertEquals("ok", air.await("initOfBesTVCb"));
    }

    @Test
    public void besTVOrdersAfterARechargeThroughTheWallet() throws Exception {
        installBesTV(500);
        // User info comes back directly as JSON holding the OTT account's id and token.
        JSONObject user = new JSONObject(air.call("getUserInfoOfBesTV").getAsString());
        assertEquals("user1", user.getString("userID"));
        assertEquals("token1", user.getString("userToken"));

        // The wallet refuses recharges unless told to accept.
        wallet.setAccepting(true);
        assertTrue(air.call("paymentOfBesTV", 5).getAsBool());
        // Events arrive in this order: the auth answer, an order answer, the wallet's recharge
        // answer on needMoney, then a second order answer.
        assertEquals("鉴权失败/没有订购", air.await("paymentOfBesTV_auth_cb"));
        assertEquals("余额不足", air.await("paymentOfBesTV_order_cb"));
        assertEquals("交易成功", air.await("paymentOfBesTV_needMoney"));
        assertEquals("订购成功", air.await("paymentOfBesTV_order_cb"));
        // The balance is 0 after the 500 order; in ZheJiang the same payment with a 300 product
        // leaves 200.
        assertEquals(0, ott.getBalance());
        // the wallet callback is unregistered under the package it was registered with, then unbound
        assertEquals(Arrays.asList("com.lanvezo.testpay"), unregistered);
        assertEquals(1, shadowOf(host.getApplication()).getUnboundServiceConnections().size());

        // A second payment of the same product gets a different auth answer, since the product was
        // ordered above.
        air.call("paymentOfBesTV", 5);
        assertEquals("鉴权成功", air.await("paymentOfBesTV_auth_cb"));
    }

    @Test
    public void leTVLogsInThroughTheGameCentreAndPaysThroughBesTV() throws Exception {
        // initOfLeTV hands its key to the game centre agent.
        assertTrue(air.call("initOfLeTV", "letv-key").getAsBool());
        assertEquals("letv-key", LetvGameCenter.getInstance().getAppKey());
        // With no user yet, the call returns an empty string and starts GetUserInfoOfLeTVActivity
        // for a result, and that activity asks the game centre's login action.
        assertEquals("", air.call("getUserInfoOfLeTV").getAsString());
        IntentForResult toActivity = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<GetUserInfoOfLeTVActivity> shown = Robolectric.buildActivity(GetUserInfoOfLeTVActivity.class, toActivity.intent).setup();
        GetUserInfoOfLeTVActivity activity = shown.get();
        IntentForResult toCentre = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.letv.gamecenter.login", toCentre.intent.getAction());
        LoginActivity centre = Robolectric.buildActivity(LoginActivity.class, new Intent(toCentre.intent)).setup().get();
        // RankServer is stopped in finally, so it does not outlive this test even if signIn fails.
        try {
            assertTrue(centre.signIn("ann", "secret"));
        } finally {
            RankServer.stop();
        }
        shown.pause().stop().restart();
        assertNull("the game centre is asked once", shadowOf(activity).getNextStartedActivityForResult());
        // The centre's result goes back to the activity, which sends the user id as an event and
        // finishes.
        shadowOf(activity).receiveResult(toCentre.intent, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        String userId = air.await("getUserInfoOfLeTVRt");
        assertTrue(activity.isFinishing());
        // Called as a function, getUserInfoOfLeTVRt sends the same id again on its event.
        air.call("getUserInfoOfLeTVRt");
        assertEquals(userId, air.await("getUserInfoOfLeTVRt"));

        installBesTV(500);
        // paymentOfLeTV goes through the BesTV events, but the wallet was not set to accept, so
        // the recharge fails and no second order answer comes.
        air.call("paymentOfLeTV", 5);
        assertEquals("鉴权失败/没有订购", air.await("paymentOfBesTV_auth_cb"));
        assertEquals("余额不足", air.await("paymentOfBesTV_order_cb"));
        assertEquals("unpaid by default", "操作失败", air.await("paymentOfBesTV_needMoney"));
        // The callback is unregistered under the same package even after a failed recharge.
        assertEquals(Arrays.asList("com.lanvezo.testpay"), unregistered);
    }

    @Test
    public void zheJiangTelecomTakesTheLaunchersAccountAndPaysThroughBesTV() throws Exception {
        // init answers by event, and user info then comes from the host activity's launch extras
        // set in startAir.
        assertTrue(air.call("initOfChinaTelecomOfZheJiang").getAsBool());
        assertEquals("ok", air.await("initOfChinaTelecomOfZheJiangCb"));
        JSONObject user = new JSONObject(air.call("getUserInfoOfChinaTelecomOfZheJiang").getAsString());
        assertEquals("acc-1", user.getString("account"));
        assertEquals("http://portal", user.getString("baseUrl"));

        // The product is priced 300, and the wallet accepts, so this payment goes the same way as
        // BesTV's.
        installBesTV(300);
        wallet.setAccepting(true);
        air.call("paymentOfChinaTelecomOfZheJiang", 5);
        assertEquals("鉴权失败/没有订购", air.await("paymentOfBesTV_auth_cb"));
        assertEquals("余额不足", air.await("paymentOfBesTV_order_cb"));
        assertEquals("交易成功", air.await("paymentOfBesTV_needMoney"));
        assertEquals("订购成功", air.await("paymentOfBesTV_order_cb"));
        // With the 500 product the balance ended at 0, so the recharge of 5 adds 500; this 300
        // order takes 300, leaving 200.
        assertEquals(200, ott.getBalance());
        assertEquals(Arrays.asList("com.lanvezo.testpay"), unregistered);
    }

    @Test
    public void chinaTelecomOrdersThroughTheMarketAndHearsItsAnswer() throws Exception {
        // The market's order and query services are bound by their aidl class names, and only the
        // order one is kept so the test can switch paying.
        OrderService market = StandIns.install(OrderService.class, InAppOrderAidl.class.getName());
        StandIns.install(QueryService.class, InAppQueryAidl.class.getName());
        assertTrue(air.call("initOfChinaTelecom").getAsBool());
        // init returns before both services are bound, so the test waits until Context holds both.
        SdkTvHost.await(() -> Context.getInstance().getBuyInAppService() != null && Context.getInstance().getQueryInAppService() != null);
        assertEquals("IN-APP测试", new JSONObject(air.call("getUserInfoOfChinaTelecom").getAsString()).getString("APPUserName"));

        // An amount of 3 is refused at once with false and an error event, while 5 and 10 go on to
        // order.
        assertFalse(air.call("paymentOfChinaTelecom", 3).getAsBool());
        assertEquals("order num error3", air.await("paymentOfChinaTelecom_cb"));
        assertTrue(air.call("paymentOfChinaTelecom", 5).getAsBool());
        // Each order first reports "orderRequest wait", then its outcome: a text starting with
        // fail while the market refuses, and "ok" once it pays.
        assertEquals("orderRequest wait", air.await("paymentOfChinaTelecom_cb"));
        assertTrue(air.await("paymentOfChinaTelecom_cb").startsWith("fail"));
        market.setPaying(true);
        air.call("paymentOfChinaTelecom", 10);
        assertEquals("orderRequest wait", air.await("paymentOfChinaTelecom_cb"));
        assertEquals("ok", air.await("paymentOfChinaTelecom_cb"));
    }

    @Test
    public void the9TVGivesTheStoreUserAndBuysTheProductOfThePrice() throws Exception {
        // The store's user service makes a user for the host's package and returns its id, which
        // the extension must report.
        String userId = StandIns.install(UserService.class, "gaia.billing.UserService.BIND").addApplication(host.getPackageName());
        // getUserInfoOfThe9TV returns null, and its results come as three events in this order:
        // prepared, response code, then the user id.
        assertNull(air.call("getUserInfoOfThe9TV"));
        air.await("onUserPrepared");
        assertEquals("0", air.await("getUserInfoOfThe9TVResponseCode"));
        assertEquals(userId, air.await("getUserInfoOfThe9TVRt"));

        BillingService store = StandIns.install(BillingService.class, "gaia.billing.InAppBillingService.BIND");
        // The store is set to sell before the payment, so the buy page answer below is a purchase.
        store.setSelling(true);
        assertTrue(air.call("initOfThe9TV").getAsBool());
        air.call("paymentOfThe9TV", 10);
        Intent toPay = shadowOf(host).getNextStartedActivity();
        // The intent that paymentOfThe9TV started resolves to The9PayActivity in this package.
        assertEquals(The9PayActivity.class.getName(), host.getPackageManager().resolveActivity(toPay, 0).activityInfo.name);
        The9PayActivity pay = Robolectric.buildActivity(The9PayActivity.class, toPay).setup().get();
        IntentForResult[] page = new IntentForResult[1];
        // The pay activity may start other activities for a result. Only the buy page, with
        // request code 10101, is kept, and once found it is not replaced.
        SdkTvHost.await(() -> {
            IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
            page[0] = next != null && next.requestCode == 10101 ? next : page[0];
            return page[0] != null;
        });
        // The store's own answer for that page comes back with RESULT_OK. The extension reports
        // "ok", and the activity finishes later, hence the wait.
        shadowOf(pay).receiveResult(page[0].intent, Activity.RESULT_OK, store.buyPageAnswer(page[0].intent));
        assertEquals("ok", air.await("paymentOfThe9TV_ResponseCode"));
        SdkTvHost.await(pay::isFinishing);
    }

    @Test
    public void huanPayKnowsTheDeviceAndPaysThroughThePlugin() throws Exception {
        // While ANDROID_ID is not registered with Huan's auth, init answers false and reports its
        // error on the response code event.
        assertFalse("unknown device", air.call("initOfHuanPay").getAsBool());
        assertEquals("帐号认证信息失败", air.await("getUserInfoOfHuanPayResponseCode"));
        // box-9 becomes the device and is registered with serial D900 and account huan-9, so init
        // succeeds and user info gives huan-9.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "box-9");
        HuanUserAuth.addDevice("box-9", "D900", "huan-9", "maker");
        assertTrue(air.call("initOfHuanPay").getAsBool());
        assertEquals("huan-9", air.call("getUserInfoOfHuanPay").getAsString());

        // The plugin package is installed and its MainServer intent bound to a PayPlugin that has
        // not been told to pay.
        android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
        plugin.packageName = "tv.huan.sdk.pay2";
        shadowOf(host.getPackageManager()).installPackage(plugin);
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("tv.huan.sdk.pay2.MainServer").setPackage("tv.huan.sdk.pay2"),
                new ComponentName("tv.huan.sdk.pay2", "tv.huan.sdk.pay2.MainServer"), new PayPlugin());
        assertTrue(air.call("paymentOfHuanPay", 6).getAsBool());
        // The first event carries the order's text, which includes the device serial as
        // appSerialNo; the second carries the outcome.
        assertTrue(air.await("paymentOfHuanPay_ResponseCode1").contains("appSerialNo=D900"));
        assertEquals("unpaid", air.await("paymentOfHuanPay_ResponseCode"));
    }
    @Test
    public void wanMeiLogsInAndPaysThroughAlteNexSDKAndTheAccountSDK() throws Throwable {
        // SdkTvHost runs the account SDK's server and database around the body.
        new SdkTvHost().apply(new Statement() {
            @Override
            public void evaluate() throws Throwable {
                new Host().sdk(10006); // the account and pay servers know WanMei's game
                // initOfWanMei returns null and answers by event.
                assertNull(air.call("initOfWanMei"));
                assertEquals("success", air.await("initOfWanMeiCb"));
                air.call("getUserInfoOfWanMei");
                // The user call opens the login screen, and the test clicks its quick login button
                // to log in.
                SdkTvHost.click(SdkTvHost.open(host, ActivityLoginQuick.class), null, "login_quick_button");
                String user = air.await("getUserInfoOfWanMeiRt");
                Account player = EvdavanTVPlatform.getInstance().getCurrentAccount(host);
                // The event text is the code 0 followed directly by the logged-in player's id.
                assertEquals("0" + player.getUserId(), user);

                // The pay server has to know the player before the charge page opens.
                PayServer.shared().addUser(player.getUserId(), player.getUserToken());
                // The call returns null and starts the charge page. Browsing the page's web view
                // and destroying it without any payment gives the failure event.
                assertNull(air.call("paymentOfWanMei", 6));
                ActivityController<ActivityBasePay> charge = Robolectric.buildActivity(ActivityBasePay.class,
                        SdkTvHost.started(host, ActivityBasePay.class)).setup();
                SdkTvHost.browse(SdkTvHost.view(charge.get(), null, "webview"));
                charge.pause().stop().destroy();
                assertEquals("unpaid by default", "1支付失败", air.await("paymentOfWanMeiCb"));
            }
        }, Description.EMPTY).evaluate();
    }

    @Test
    public void wangXunGivesTheDeviceAccountAndHasNoPayService() throws Exception {
        StatsServer.shared();
        // WangXun's user is the device, so box-7 comes back right after the code 0.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "box-7");
        assertNull(air.call("initOfWangXun"));
        assertEquals("success", air.await("initOfWangXunCb"));
        air.call("getUserInfoOfWangXun");
        assertEquals("0box-7", air.await("getUserInfoOfWangXun"));
        // Payment returns null, and its event holds code 1 with the SDK's no-service text, as in
        // AlteNexSDKTest.
        assertNull(air.call("paymentOfWangXun", 5));
        assertEquals("1此运营商暂无支付服务", air.await("paymentOfWangXunCb"));
    }
}
