/*
 * Runs a list of extension calls, read from the calls system property, through the extension's Air
 * entry point within one JUnit test. installOtherApps first installs every app and server the
 * extension reaches. Each call's words become typed arguments, and its return value is kept for $.
 * The main looper is then idled and playAndroid run 100 times, 20 ms apart, so that started
 * activities are answered and status events printed. callers works as a stack: playAndroid pushes
 * the extension's own activities so that later results go to the newest one, and finally stops
 * RankServer even when a call throws.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREObject;
import com.altenex.youchangsdk.Host;
import com.daltenex.android.java.Air;
import com.evdavan.payserver.PayServer;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.ui.app.ActivityBasePay;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SdkTvHost;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.lanvezo.ott.aidl.SubsProduct;
import com.lanvezo.ott.standin.StandInOttCService;
import com.lanvezo.ott.standin.StandInWalletService;
import com.letv.gamecenter.login.LoginActivity;
import com.letv.gamecenter.rank.RankServer;
import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import standin.market.OrderService;
import standin.market.QueryService;
import standin.payapp.PayApp;
import standin.store.BillingService;
import standin.store.UserService;
import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.pay2.PayPlugin;

/**
 * Plays AIR for the extension, with every other app it talks to played by its stand-in: loads the
 * extension as extension.xml names it, gives its context an Activity, calls the functions by name
 * and prints each call's return value and every status event. Calls are separated by ';', arguments
 * by ' ': a number is an int, true/false a boolean, '...' a String, $ the previous call's return.
 *   mvn -q test -Dtest=AirExtensionExample -Dcalls="initOfBesTV;getUserInfoOfBesTV;paymentOfBesTV 5"
 *   -Dpaying=true: the stand-in apps take payments; -Daccount= -DbaseUrl=: the launcher's extras;
 *   -Dletv.player= -Dletv.password=: the player who signs in to the game centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AirExtensionExample {
    /**
     * Activities that start others, newest last; playAndroid reads and answers only the newest
     * one's started intents.
     */
    private final List<Activity> callers = new ArrayList<Activity>();
    private final StandInOttCService ott = new StandInOttCService("user1", "group1", "token1", "group2");
    /**
     * Read from -Dpaying and false unless it is set to true; passed to every installed app that
     * can take a payment.
     */
    private final boolean paying = Boolean.getBoolean("paying");
    /**
     * Kept so that playAndroid can ask it for the answer to its buy page.
     */
    private BillingService store;

    @Rule
    public final SdkTvHost accountSdk = new SdkTvHost();

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        // Extras are added only when account is set, and baseUrl then defaults to an empty string;
        // the casts pick the CharSequence overload of putExtra.
        if (System.getProperty("account") != null) {
            launch.putExtra("account", (CharSequence) System.getProperty("account"))
                    .putExtra("baseUrl", (CharSequence) System.getProperty("baseUrl", ""));
        }
        Activity host = Robolectric.buildActivity(Activity.class, launch).setup().get();
        callers.add(host);
        installOtherApps(host);
        Air air = new Air(host);
        FREObject last = null;
        try {
            // Without -Dcalls, the default runs init, then user info, then a payment of 5.
            for (String call : System.getProperty("calls", "initOfBesTV;getUserInfoOfBesTV;paymentOfBesTV 5").split(";")) {
                String[] words = call.trim().split("\\s+");
                Object[] args = new Object[words.length - 1];
                for (int i = 1; i < words.length; i++) {
                    String w = words[i];
                    // For example, "paymentOfBesTV 5" gives the name paymentOfBesTV and args
                    // [Integer 5]; -3 also becomes an int, 'abc' becomes the String abc, and $ in
                    // the first call gives null.
                    args[i - 1] = w.equals("$") ? last : w.matches("-?\\d+") ? (Object) Integer.valueOf(w)
                            : w.matches("true|false") ? (Object) Boolean.valueOf(w) : w.replaceAll("^'|'$", "");
                }
                last = air.call(words[0], args);
                System.out.println(call.trim() + " -> " + last);
                // 100 rounds with 20 ms sleeps give each call about two seconds for asynchronous
                // work, started activities and events; events are printed in the order they
                // arrived.
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    playAndroid();
                    while (!air.events.isEmpty()) {
                        System.out.println("  event " + air.events.remove(0));
                    }
                    Thread.sleep(20);
                }
                // After each call, a signed-in account is added to PayServer so that later payment
                // calls find that user.
                Account player = EvdavanTVPlatform.getInstance().getCurrentAccount(host);
                if (player != null) { // the pay server knows the players of the account server
                    PayServer.shared().addUser(player.getUserId(), player.getUserToken());
                }
            }
        } finally {
            RankServer.stop();
        }
    }

    private void installOtherApps(Activity host) throws Exception {
        new Host().sdk(10006); // the stats server; the account and pay servers know WanMei's game
        SubsProduct product = new SubsProduct();
        product.setCode("APPSTORE_IAP_ADNYEJY_HOUR_2240");
        product.setServiceCodes("APPSTORE_SERVICE_IAP_ADNYEJY_HOUR");
        // Price 500 is what auth reports for this product and what an order takes from the ott
        // balance.
        product.setPrice(500);
        ott.addProduct(product);
        StandInWalletService wallet = new StandInWalletService(ott);
        // The wallet credits this same ott object, so an accepted recharge raises the balance that
        // later orders draw on.
        wallet.setAccepting(paying);
        StandIns.install("com.lanvezo.ott.aidl.IAidlOttCService", "com.lanvezo.ott.host", StandIns.remote(ott));
        StandIns.install("com.lanvezo.ott.action.epay.service.IBesTVWalletService", "com.lanvezo.epay", StandIns.remote(wallet));

        StandIns.install(OrderService.class, InAppOrderAidl.class.getName()).setPaying(paying);
        StandIns.install(QueryService.class, InAppQueryAidl.class.getName());
        StandIns.install(UserService.class, "gaia.billing.UserService.BIND").addApplication(host.getPackageName());
        store = StandIns.install(BillingService.class, "gaia.billing.InAppBillingService.BIND");
        store.setSelling(paying);

        // The device id set here matches the one added to HuanUserAuth, so its lookup finds device
        // D100.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "air-box");
        HuanUserAuth.addDevice("air-box", "D100", "huan-1", "maker");
        PayPlugin plugin = new PayPlugin();
        plugin.setPays(paying);
        PackageInfo pluginApp = new PackageInfo();
        pluginApp.packageName = "tv.huan.sdk.pay2";
        // The plugin package has to appear installed, and its MainServer intent has to map to the
        // plugin binder, for bindService to reach it.
        shadowOf(host.getPackageManager()).installPackage(pluginApp);
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("tv.huan.sdk.pay2.MainServer").setPackage("tv.huan.sdk.pay2"),
                new ComponentName("tv.huan.sdk.pay2", "tv.huan.sdk.pay2.MainServer"), plugin);

        ComponentName airApp = new ComponentName(host.getPackageName(), "air.AppEntry");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers air.AppEntry in the host package as a launcher activity, so launcher lookups
        // resolve to it.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(airApp);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(airApp, launcher);

        PayApp.setPaying(paying);
        ComponentName payApp = new ComponentName("standin.payapp", PayApp.class.getName());
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(payApp);
        // Intents with the PAY action resolve to PayApp, which playAndroid then builds to answer
        // them.
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(payApp, new IntentFilter("com.daltenex.android.PAY"));
    }

    /** Android's part for the activities the calls start: the extension's own are created, the other apps answer. */
    private void playAndroid() throws Exception {
        // Starts from the newest caller; results go back to it, and it is replaced when the
        // extension opens one of its own activities.
        Activity caller = callers.get(callers.size() - 1);
        IntentForResult started;
        // Loops until the current caller has no started-for-result intents left; each branch
        // either answers the intent or moves on.
        while ((started = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            System.out.println("  started " + intent);
            // Resolved before the branches so the extension's own activities can be told apart;
            // null when nothing in the package manager handles the intent.
            ResolveInfo own = caller.getPackageManager().resolveActivity(intent, 0);
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            Activity app;
            if ("com.letv.gamecenter.login".equals(intent.getAction())) {
                LoginActivity centre = Robolectric.buildActivity(LoginActivity.class, new Intent(intent)).setup().get();
                centre.signIn(System.getProperty("letv.player", "ann"), System.getProperty("letv.password", "secret"));
                app = centre;
            } else if ("standin.store.BuyPage".equals(cls)) {
                // The buy page is answered with RESULT_OK and the store's answer intent, without
                // building any activity.
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, store.buyPageAnswer(intent));
                continue;
            } else if (ActivityLoginQuick.class.getName().equals(cls)) {
                // The quick-login page is built and its button clicked; no result is fed back from
                // here.
                SdkTvHost.click(Robolectric.buildActivity(ActivityLoginQuick.class, new Intent(intent)).setup().get(),
                        null, "login_quick_button");
                continue;
            } else if (ActivityBasePay.class.getName().equals(cls)) {
                if (paying) {
                    // When paying, the pending order is paid on the server before the page is
                    // built.
                    PayServer.shared().pay(PayManager.getInstance().getOrder());
                }
                ActivityController<ActivityBasePay> charge = Robolectric.buildActivity(ActivityBasePay.class, new Intent(intent)).setup();
                SdkTvHost.browse(SdkTvHost.view(charge.get(), null, "webview"));
                // The page is driven through pause, stop and destroy so its teardown code runs; no
                // result is fed back from here.
                charge.pause().stop().destroy();
                continue;
            } else if (own != null && own.activityInfo.name.startsWith("com.daltenex.android.java.")) {
                // The extension's own activity becomes the new caller, so the intents it starts
                // are read next in this same loop.
                callers.add(Robolectric.buildActivity(Class.forName(own.activityInfo.name).asSubclass(Activity.class),
                        new Intent(intent)).setup().get());
                caller = callers.get(callers.size() - 1);
                continue;
            } else if ("com.daltenex.android.PAY".equals(intent.getAction())) {
                app = Robolectric.buildActivity(PayApp.class, new Intent(intent)).setup().get();
            } else {
                // Intents that match no branch are left unanswered.
                continue;
            }
            // Only the login and PAY branches reach this line; it passes the built activity's
            // result back to the caller.
            shadowOf(caller).receiveResult(intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        }
    }
}
