/*
 * Plays the Android side of a game that uses AlteNexSDK, and takes every answer of its init, user
 * and pay handles. sdk installs what the chosen spid's platform binds to, then builds the SDK.
 * pays switches those installed stores to accept payments. next pumps the main looper, runs
 * through any activity the SDK has started and returns the next queued answer. reports reads this
 * spid's reports from the stats server, which is shared, so reportsBefore marks where this
 * instance's reports begin. account starts as DEVICE and is replaced in sdk or by a successful
 * user answer, so tests read it after those calls.
 */
package com.altenex.youchangsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.thirdparty.ocn.OCNActivity;
import com.evdavan.payserver.PayServer;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.ui.app.ActivityBasePay;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SdkTvHost;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.lanvezo.ott.aidl.SubsProduct;
import com.lanvezo.ott.standin.StandInOttCService;
import com.lanvezo.ott.standin.StandInWalletService;
import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.StandIns;
import standin.market.OrderService;
import standin.market.QueryService;
import standin.stats.StatsServer;
import standin.store.BillingService;
import standin.store.UserService;
import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.pay2.PayPlugin;

/**
 * The Android host's part for a game's use of AlteNexSDK: the game's activity, the stand-in apps that
 * the spid's platform talks to, the stats server, and the answers of the handles.
 */
public class Host implements InitHandle, UserHandle, PayHandle {
    /**
     * Every SDK built here carries this appid, and reports keeps only reports with it.
     * AlteNexSDKTest shows that any other appid is refused.
     */
    public static final int APPID = 924621579;
    /**
     * The constructor writes this as the box's ANDROID_ID. It is the expected user wherever sdk
     * and onHandle leave account unchanged, as with 10007.
     */
    public static final String DEVICE = "box-1";

    /**
     * A set-up activity for the game. Its package name is also the SDK's package argument and the
     * application the store's user service is told about for 10002.
     */
    public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    public final StatsServer stats;
    /** The user account the spid's platform gives. */
    public String account = DEVICE;
    /**
     * How many reports the shared stats server already held when this Host was made, so that
     * reports skips those of earlier tests.
     */
    private final int reportsBefore;
    /**
     * Both onHandle methods fill this queue, and next drains it one answer at a time. The queue is
     * thread-safe, so answers may be added off the test thread.
     */
    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private PayPlugin plugin;
    private BillingService billing;
    private StandInWalletService wallet;
    private OrderService market;
    private ActivityController<OCNActivity> ocn;
    private PayServer payServer;
    /**
     * Set by pays. next reads it only on WanMei's charge page, where the pay server must then pay
     * the current order.
     */
    private boolean paying;

    public Host() throws Exception {
        stats = StatsServer.shared();
        reportsBefore = stats.reports().size();
        // Platforms that identify the box by ANDROID_ID see DEVICE unless a test writes another
        // value.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Builds the SDK for the spid and installs the apps its platform talks to. */
    @SuppressWarnings("unchecked")
    public AlteNexSDK sdk(int spid) throws Exception {
        // Each case installs only what its platform needs. 10005, 10007 and any other spid install
        // nothing and keep account as DEVICE.
        switch (spid) {
        case 10001:
            // Registers DEVICE with Huan's auth, and huan-1 becomes both the expected user and
            // this.account.
            HuanUserAuth.addDevice(DEVICE, "D100", account = "huan-1", "maker");
            PackageInfo info = new PackageInfo();
            info.packageName = "tv.huan.sdk.pay2";
            // The plugin's package must be installed and its MainServer intent bound to the
            // PayPlugin binder. The same plugin is kept so pays can make it pay.
            shadowOf(game.getPackageManager()).installPackage(info);
            plugin = new PayPlugin();
            shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("tv.huan.sdk.pay2.MainServer").setPackage(info.packageName),
                    new ComponentName(info.packageName, "tv.huan.sdk.pay2.MainServer"), plugin);
            break;
        case 10002:
            // The store's user service returns the account it made for the game's package, and
            // that account is what login and recharge reports carry.
            account = StandIns.install(UserService.class, "gaia.billing.UserService.BIND").addApplication(game.getPackageName());
            billing = StandIns.install(BillingService.class, "gaia.billing.InAppBillingService.BIND");
            break;
        case 10003:
            StandInOttCService ott = new StandInOttCService(account = "bestv-1", "group1", "token-1", "group2");
            // Products at 1, 5, 10, 20 and 50, each priced at 100 times that amount, e.g. 5 → 500,
            // which covers the 5 that play pays.
            for (int yuan : new int[] { 1, 5, 10, 20, 50 }) {
                SubsProduct product = new SubsProduct();
                product.setCode("YOUR_PRODUCT_CODE_" + yuan);
                product.setServiceCodes("YOUR_SERVICE_CODE");
                product.setPrice(yuan * 100);
                product.setOrderCycle(30);
                ott.addProduct(product);
            }
            // The wallet is built on the OTT service, and both are installed under their own
            // packages below. The wallet is kept so pays can make it accept.
            wallet = new StandInWalletService(ott);
            StandIns.install("com.lanvezo.ott.aidl.IAidlOttCService", "com.lanvezo.ott.host", StandIns.remote(ott));
            StandIns.install("com.lanvezo.ott.action.epay.service.IBesTVWalletService", "com.lanvezo.epay",
                    StandIns.remote(wallet));
            break;
        case 10004:
            // Only the order service is kept, because pays switches only it; the query service
            // just has to be there to bind.
            market = StandIns.install(OrderService.class, InAppOrderAidl.class.getName());
            StandIns.install(QueryService.class, InAppQueryAidl.class.getName());
            break;
        case 10006:
            // the account server of SdkTvHost (run around the test) learns WanMei's game too, the
            // appid and appkey of WanMeiInitialize
            SdkTvHost.server().addApp(10140, "YOUR_APP_KEY");
            payServer = PayServer.shared();
            // The game must be known to the pay server too. payServer stays non-null only for
            // 10006, which onHandle and next use to recognise WanMei.
            payServer.addApp(10140, "YOUR_APP_KEY");
            break;
        }
        return new AlteNexSDK(game, spid, APPID, game.getPackageName());
    }

    /** The test's own call: from now on the platform's store takes the payment. */
    public void pays() {
        // Only the stores that sdk installed are non-null, so this switches just the current
        // platform's.
        if (plugin != null) plugin.setPays(true);
        if (billing != null) billing.setSelling(true);
        if (wallet != null) wallet.setAccepting(true);
        if (market != null) market.setPaying(true);
        paying = true;
    }

    @Override
    public void onHandle(int code, String message) {
        // Init and pay answers are queued as "code message", the form that next returns and the
        // tests compare.
        answers.add(code + " " + message);
    }

    @Override
    public void onHandle(int code, String message, Account account) {
        // This runs only for WanMei and on success. The player is the account SDK's current
        // account after the quick login that next clicked, and the pay server must know it before
        // any charge.
        if (payServer != null && code == 0) {
            // the pay server knows the players of the account server
            com.evdavan.sdktv.bean.Account player = EvdavanTVPlatform.getInstance().getCurrentAccount(game);
            payServer.addUser(player.getUserId(), player.getUserToken());
            // account becomes the player's id, so play expects that id in the login and recharge
            // reports.
            this.account = "" + player.getUserId();
        }
        // The user answer adds the account the SDK handed over, not this.account.
        answers.add(code + " " + message + " " + account.getUserAccount());
    }

    /**
     * The next answer of a handle ("code message[ account]"); meanwhile plays the host: OCN's activity
     * and the store's buy page, WanMei's guest login and the browser on its charge page.
     */
    public String next() throws Exception {
        // Up to 2000 rounds, each idling the main looper and waiting up to 10 ms for an answer,
        // which is about 20 s before failing.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(game).getNextStartedActivity();
            // OCN's activity is matched by its action and kept, because its buy page shows up
            // later as a started-for-result entry.
            if (started != null && OCNActivity.class.getName().equals(started.getAction())) {
                ocn = Robolectric.buildActivity(OCNActivity.class, started).setup();
            }
            // WanMei's login screen, where clicking the quick login button logs in a guest.
            if (started != null && ActivityLoginQuick.class.getName().equals(started.getComponent().getClassName())) {
                SdkTvHost.click(Robolectric.buildActivity(ActivityLoginQuick.class, started).setup().get(), null,
                        "login_quick_button");
            }
            if (started != null && ActivityBasePay.class.getName().equals(started.getComponent().getClassName())) {
                ActivityController<ActivityBasePay> charge = Robolectric.buildActivity(ActivityBasePay.class, started).setup();
                // Without pays, the page is browsed without any payment, and WanMei answers with
                // its failure.
                if (paying) {
                    payServer.pay(PayManager.getInstance().getOrder());
                }
                SdkTvHost.browse(SdkTvHost.view(charge.get(), null, "webview"));
                charge.pause().stop().destroy();
            }
            ShadowActivity.IntentForResult page = ocn == null ? null : shadowOf(ocn.get()).getNextStartedActivityForResult();
            if (page != null && page.requestCode >= 0) { // startActivity is recorded as a request -1
                // The buy page gets the billing service's own answer for that intent with
                // RESULT_OK, as the store app would return it.
                shadowOf(ocn.get()).receiveResult(page.intent, Activity.RESULT_OK, billing.buyPageAnswer(page.intent));
            }
            String answer = answers.poll(10, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        throw new AssertionError("no answer");
    }

    /** The spid's reports to the stats server once there are n of them, sorted: "init", "login <account>", "recharge <account> <money> <stat>". */
    public List<String> reports(int spid, int n) throws Exception {
        List<String> reports = new ArrayList<>();
        // Polls every 10 ms up to 500 times (about 5 s), rebuilding the list each pass, until at
        // least n reports of this spid and APPID are there.
        for (int i = 0; i < 500 && reports.size() < n; i++) {
            Thread.sleep(10);
            reports.clear();
            List<Map<String, String>> all = stats.reports();
            for (Map<String, String> r : all.subList(reportsBefore, all.size())) {
                // Only reports after reportsBefore with this spid and APPID count, so earlier
                // tests' reports never mix in.
                if (String.valueOf(spid).equals(r.get("spId")) && String.valueOf(APPID).equals(r.get("appId"))) {
                    // Missing fields become empty and trim drops the spaces they leave, so an init
                    // report gives "init" and a Huan recharge gives "recharge huan-1 6 1".
                    reports.add((r.get("report") + " " + r.getOrDefault("userAccount", "") + " "
                            + r.getOrDefault("money", "") + " " + r.getOrDefault("stat", "")).trim());
                }
            }
        }
        // Exactly n: extra reports that arrived in time also fail.
        assertEquals(n, reports.size());
        // Sorted, because reports may arrive in any order.
        Collections.sort(reports);
        return reports;
    }
}
