package com.evdavan.sdktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evdavan.accountserver.AccountServer;
import com.evdavan.payserver.PayServer;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.system.CrashHandler;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.DeviceUtil;
import com.evdavan.sdktv.util.ResourceUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game's side of the account SDK in tests: the account-server stand-in that every test of the
 * class loader shares (DownloadParams reads its address once, when it loads), a game activity that
 * has called initAppInfo, and ways to reach the screens the SDK opens.
 */
public final class SdkTvHost extends ExternalResource {
    /**
     * These three values are what initAppInfo and setAppInfo are given, so the server and the SDK
     * sign with the same key.
     */
    public static final int APP_ID = 924621579;
    public static final String APP_KEY = "appkey-0123456789abcdef";
    public static final int CHANNEL_ID = 3;

    private static AccountServer sServer;
    private static String sUrl;
    private static int sNames;

    /** What the game's login listener has heard. */
    public final List<EvdavanTVPlatform.PlatformType> results = new ArrayList<>();
    public final EvdavanTVPlatform.ILoginListener listener = results::add;
    public Activity game;

    /**
     * Starts the server once per class loader; later calls return the same one. Both host
     * properties name the one plain address, so secure calls reach it too.
     */
    public static synchronized AccountServer server() throws IOException {
        if (sServer == null) {
            sServer = new AccountServer(APP_ID, APP_KEY);
            sUrl = sServer.start();
            System.setProperty("evdavan.sdktv.host", sUrl);
            System.setProperty("evdavan.sdktv.host.secure", sUrl);
        }
        return sServer;
    }

    public static String url() {
        return sUrl;
    }

    private Thread.UncaughtExceptionHandler mHandler;

    /** A game with no saved account that has called initAppInfo. */
    @Override
    protected void before() throws Exception {
        // Runs first, so the host properties are set before any SDK network class loads.
        server();
        PayServer.shared();
        // Taken before initAppInfo installs the SDK's handler, so after() can put back the handler
        // the test began with.
        mHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Runs before the activity is built, so this test's application is the first context the
        // singletons see.
        freshSingletons();
        AccountManager.getInstance().setCurrentAccount(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        EvdavanTVPlatform.getInstance().initAppInfo(game, APP_ID, APP_KEY, CHANNEL_ID);
    }

    /** initAppInfo installed the SDK's crash handler for the whole JVM: the next test starts without it. */
    @Override
    protected void after() {
        // Also cleared here, so no singleton carries this test's context into the next one.
        freshSingletons();
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    /**
     * DatabaseManager and CrashHandler keep the first context they are given, as in an app's one
     * process; each test has an application of its own, whose files and preferences they follow,
     * and, as the device has no Android id, a device id of its own (DeviceUtil draws it once).
     */
    private static void freshSingletons() {
        try {
            Field instance = DatabaseManager.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            // With the static field null, the next getInstance builds from whatever context it is
            // given. The field names must match those classes exactly.
            instance.set(null, null);
            Field handler = CrashHandler.class.getDeclaredField("mCrashHandler");
            handler.setAccessible(true);
            handler.set(null, null);
            Field deviceId = DeviceUtil.class.getDeclaredField("mRandomAndroidId");
            deviceId.setAccessible(true);
            deviceId.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test here instead of letting state leak from one test to
            // the next.
            throw new AssertionError(e);
        }
    }

    public static String newPhone() {
        // "138" then the counter padded to eight digits: the first call gives "13800000001". The
        // counter is static, so numbers stay unique across every test of the class loader.
        return String.format("138%08d", ++sNames);
    }

    /**
     * Registers an account on the server as another device would. The SDK holds a listener only
     * weakly: it is kept here until its answer has come.
     */
    public Account register(String name, String nickname, String password) {
        // An array, so the anonymous listener can write the answer that the loop below reads.
        Object[] answer = new Object[1];
        INetworkStatus listener = new INetworkStatus() {
            public void onSuccessResponse(int id, Object result) {
                answer[0] = result;
            }

            public void onErrorResponse(int id, VolleyError error) {
                answer[0] = error;
            }

            public void onErrorResponse(int id, BaseResult result) {
                answer[0] = result;
            }
        };
        DownloadManager.getInstance(game).registerAccount(listener, 1, name, nickname, password);
        await(() -> answer[0] != null);
        // Keeps the listener strongly reachable until the answer is in. Without it, it could be
        // collected and the SDK's weak hold would lose the callback.
        Reference.reachabilityFence(listener);
        // Any other answer, whether an error or a BaseResult, fails the test with its text as the
        // message.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof Account);
        return (Account) answer[0];
    }

    /** Logs in from the game, as the SDK does after a login, for the screens of a logged-in player. */
    public Account loggedIn(String name, String password) {
        Account account = register(name, "nick-" + name, password);
        account.setUserPlatform(Account.PLATFORM_EVDAVAN);
        AccountManager.getInstance().updateLoginAccount(game, account);
        return account;
    }

    /** The activity that {@code from} started next, created as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // Built with the intent that was actually started, so the activity gets the extras the SDK
        // put in it.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** A screen of the account SDK opened as the SDK opens them, on top of {@code from}. */
    public static ActivityBase open(Activity from, Class<ActivityBase> type, Class<? extends FragmentBase> root) {
        // Starts the intent that ActivityBase.getIntent builds for root. The two-argument open
        // then picks it up as the next started activity.
        from.startActivity(ActivityBase.getIntent(from, root));
        return open(from, type);
    }

    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent. Once one is found, the first test
        // short-circuits, so await's repeated checks don't pop a second one and lose it.
        await(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A different activity started first fails here, rather than being built as the wrong
        // type.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** A view of the screen's fragment on top, or of the activity when no fragment is given. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity activity, Class<? extends Fragment> screen, String id) {
        // Idles first, so pending fragment transactions are committed before the lookup.
        idle();
        View root = activity.getWindow().getDecorView();
        if (screen != null) {
            // Fragments are found by a tag equal to their class's canonical name.
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(screen.getCanonicalName());
            assertNotNull(screen.getSimpleName() + " is not shown", fragment);
            root = fragment.getView();
        }
        V view = (V) root.findViewById(ResourceUtil.getResViewId(id));
        assertNotNull(id, view);
        return view;
    }

    public static void type(Activity activity, Class<? extends Fragment> screen, String id, String text) {
        ((TextView) view(activity, screen, id)).setText(text);
    }

    public static void click(Activity activity, Class<? extends Fragment> screen, String id) {
        view(activity, screen, id).performClick();
        // Idles after the click, so work the click posted has run before the next check.
        idle();
    }

    public static String text(Activity activity, Class<? extends Fragment> screen, String id) {
        return ((TextView) view(activity, screen, id)).getText().toString();
    }

    /**
     * Looks only inside root and does not idle the main looper first.
     */
    public static String text(View root, String id) {
        return ((TextView) root.findViewById(ResourceUtil.getResViewId(id))).getText().toString();
    }

    /** Plays the browser on a web screen: follows the page's link and redirects until the page's client takes one. */
    public static void browse(WebView webView) throws IOException {
        String url = shadowOf(webView).getLastLoadedUrl();
        assertNotNull("no page loaded", url);
        // At most four requests. Each redirect or followed link counts as one.
        for (int hop = 0; hop < 4; hop++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so every Location is offered to the page's client in
            // turn.
            connection.setInstanceFollowRedirects(false);
            String next = connection.getHeaderField("Location");
            if (next == null) {
                String page;
                try (InputStream in = connection.getInputStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
                assertTrue(page, link.find());
                next = new URL(new URL(url), link.group(1).replace("&amp;", "&")).toString();
            }
            url = next;
            // true means the client took the link, and the browsing ends there.
            if (shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
                idle();
                return;
            }
        }
        throw new AssertionError("the page's client took no link");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley answers on its own threads, then on the main looper: idles it (up to 20 s) until done. */
    public static void await(BooleanSupplier done) {
        // 2000 rounds of a 10 ms sleep give at least 20 s of waiting.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            // Checked again after idling, so no sleep follows once the answer is in.
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}
