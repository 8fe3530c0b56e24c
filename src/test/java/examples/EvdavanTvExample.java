/*
 * Drives the account SDK the way a game would, under Robolectric, against local account and pay
 * servers. It registers an account on the server, walks the login screens by typing into and
 * clicking their views, reads the user-centre fields, then places an order and lets the pay
 * screen's web view run. Each SDK call starts an activity from host.game, and the next step builds
 * that activity from the started intent before reading or driving its views by resource name.
 * Login answers collect in host.results and pay answers in codes, and the rest of the run goes on
 * only if the login produced a result.
 */
package examples;

import static com.evdavan.sdktv.SdkTvHost.await;
import static com.evdavan.sdktv.SdkTvHost.click;
import static com.evdavan.sdktv.SdkTvHost.open;
import static com.evdavan.sdktv.SdkTvHost.text;
import static com.evdavan.sdktv.SdkTvHost.type;
import static com.evdavan.sdktv.SdkTvHost.view;

import com.evdavan.payserver.PayServer;
import com.evdavan.paytv.bean.Order;
import com.evdavan.paytv.ui.app.ActivityBasePay;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SdkTvHost;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.ui.login.FragmentEvdavanLogin;
import com.evdavan.sdktv.ui.person.FragmentUserCenter;
import com.evdavan.sdktv.view.ViewGroupThirdLoginLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's use of the account SDK against the stand-in account and pay servers (127.0.0.1):
 * initAppInfo, doLogin through the login screens, startIndividualCenter and payment. The account
 * is first registered on the server, as from another device.
 *   mvn -q test -Dtest=EvdavanTvExample -Devdavan.username=13912345678 -Devdavan.password=secret -Devdavan.price=600 -Devdavan.paid=true
 */
@RunWith(RobolectricTestRunner.class)
public class EvdavanTvExample {
    /**
     * The rule's host.game, host.listener and host.results are shared by every step below: the
     * activity the SDK is called from, and where the login listener's answers collect.
     */
    @Rule
    public final SdkTvHost host = new SdkTvHost();

    @Test
    public void run() throws Exception {
        String username = System.getProperty("evdavan.username", "13912345678");
        String password = System.getProperty("evdavan.password", "secret");
        int price = Integer.getInteger("evdavan.price", 600);
        boolean paid = Boolean.getBoolean("evdavan.paid");
        EvdavanTVPlatform platform = EvdavanTVPlatform.getInstance();
        System.out.println("initAppInfo: appId " + platform.getAppId() + ", channelId " + platform.getChannelId()
                + " (account server " + SdkTvHost.url() + ")");
        // Registering first means the login below signs in to an account the server already holds.
        System.out.println("account on the server: userId " + host.register(username, "player", password).getUserId());

        platform.doLogin(host.game, EvdavanTVPlatform.LoginType.GAME_LOGIN, host.listener);
        // open builds the activity that doLogin started from host.game, so its views can be read
        // and clicked.
        ActivityLoginQuick quick = open(host.game, ActivityLoginQuick.class);
        System.out.println("doLogin opens the quick-login screen: [" + text(quick, null, "login_quick_button") + "]");
        // The tile's button handler is called directly, and it starts the full login screen from
        // quick.
        SdkTvHost.<ViewGroupThirdLoginLayout>view(quick, null, "third_login_evdavan").performBtnClick();
        ActivityBase login = open(quick, ActivityBase.class);
        System.out.println("tile 1 opens: " + text(login, null, "header"));
        type(login, FragmentEvdavanLogin.class, "accout", username);
        type(login, FragmentEvdavanLogin.class, "password", password);
        click(login, FragmentEvdavanLogin.class, "login_btn");
        // Either outcome ends the wait: a result delivered to the login listener, or a toast. A
        // toast with no result stops the method at the check below.
        await(() -> !host.results.isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("login listener <- " + host.results + ", toast " + ShadowToast.getTextOfLatestToast());
        if (host.results.isEmpty()) {
            return;
        }
        // The welcome text lives in a dialog, not an activity, so it is read from the latest
        // dialog's decor view.
        System.out.println("welcome dialog: " + text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "lib_welcome_tips_textview"));
        Account account = platform.getCurrentAccount(host.game);
        System.out.println("login status " + platform.getLoginStatus(host.game) + ", current account " + account.getUserId()
                + " " + account.getUserNickname());

        platform.startIndividualCenter(host.game);
        ActivityBase center = open(host.game, ActivityBase.class);
        System.out.println(text(center, null, "header") + ": nickname " + text(center, FragmentUserCenter.class, "usr_nike_name")
                + ", e-mail " + text(center, FragmentUserCenter.class, "usr_email")
                + ", phone " + text(center, FragmentUserCenter.class, "usr_phone"));
        center.finish();

        PayServer payServer = PayServer.shared();
        // Gives the pay server the app id and key, and the current account's user id and token,
        // under which the payment below is made.
        payServer.addApp(SdkTvHost.APP_ID, SdkTvHost.APP_KEY);
        payServer.addUser(account.getUserId(), account.getUserToken());
        Order order = new Order();
        // The current time in the order number makes each run a new order on the shared pay
        // server.
        order.setOrder("example-" + System.currentTimeMillis());
        order.setPrice(price);
        order.setDescription("金币");
        List<Integer> codes = new ArrayList<>();
        // The pay listener's codes are added to codes in the order they are delivered and printed
        // after teardown.
        platform.payment(order, host.game, codes::add);
        // The pay activity is built from the intent that payment started and kept as a controller,
        // so its lifecycle can be driven to destroy below.
        ActivityController<ActivityBasePay> pay = Robolectric.buildActivity(ActivityBasePay.class,
                SdkTvHost.started(host.game, ActivityBasePay.class)).setup();
        System.out.println("payment opens: " + text(pay.get(), null, "header") + ", order " + order.getOrder() + " paid: " + paid);
        if (paid) {
            // The order is marked paid on the server only when evdavan.paid is set, and before
            // browse lets the web view load the pay page.
            payServer.pay(order.getOrder());
        }
        SdkTvHost.browse(view(pay.get(), null, "webview"));
        // Running pause, stop and destroy puts the pay screen through its teardown before codes is
        // printed.
        pay.pause().stop().destroy();
        System.out.println("pay listener <- " + codes);

        // The effect of logout is read back through both the login listener's results and
        // getLoginStatus.
        platform.logoutAccount(host.game);
        System.out.println("logout: login listener <- " + host.results + ", login status " + platform.getLoginStatus(host.game));
    }
}
