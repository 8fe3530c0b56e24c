/*
 * Tests the pay manager against a plugin binder bound under Robolectric. Calls made before the
 * bind completes are held and answered once the main looper runs, and query calls block their
 * thread until then. destory unbinds the plugin and clears the singleton. Without the plugin, the
 * manager offers to download it from a local store and reports the install. installPlugin
 * registers the plugin package and makes binding its action return plugin, while callback records
 * each answer as "state:info" in answers.
 */
package tv.huan.sdk.pay2.jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.pay2.PayPlugin;
import tv.huan.sdk.pay2.PluginStore;

@RunWith(RobolectricTestRunner.class)
public class HuanPayManagerTest {
    private static final String PLUGIN = "tv.huan.sdk.pay2";
    /**
     * ORDER ends at appSerialNo= so each test appends its own serial, such as A1.
     */
    private static final String ORDER = "appPayKey=KEY&productName=测试商品&productCount=1&productPrice=600&orderType=rmb&paymentType=00&appSerialNo=";

    /**
     * The binder handed to the manager on bind; setPays chooses whether it answers paid or unpaid.
     */
    private final PayPlugin plugin = new PayPlugin();
    private final List<String> answers = new ArrayList<String>();
    private final HuanCallback callback = new HuanCallback() {
        @Override
        public void callback(int state, String info) {
            answers.add(state + ":" + info);
        }
    };
    private Activity activity;
    private HuanPayManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // getInstance keeps one manager between calls, so any manager left by a test is destroyed
        // here.
        if (HuanPayManager.getInstance() != null) {
            HuanPayManager.getInstance().destory();
        }
    }

    private void installPlugin() {
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("tv.huan.sdk.pay2.MainServer").setPackage(PLUGIN),
                new ComponentName(PLUGIN, "tv.huan.sdk.pay2.MainServer"), plugin);
    }

    private void idle() {
        // Runs the main-looper work posted so far, which includes delivering the service
        // connection.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payAndRechargeCalledBeforeTheConnectionReachThePlugin() throws Exception {
        installPlugin();
        manager = HuanPayManager.getInstance(activity, new Handler(Looper.getMainLooper()));
        manager.pay(ORDER + "A1", callback);
        // Set after A1 was queued, yet A1 is answered paid: queued calls reach the plugin only at
        // idle, when pays is already true.
        plugin.setPays(true);
        manager.recharge(ORDER + "A2", callback);
        assertTrue(answers.isEmpty());
        idle();
        plugin.setPays(false);
        // Once connected, a call is answered without idle: A3 gives 2:unpaid before the assert.
        manager.pay(ORDER + "A3", callback);
        assertEquals(Arrays.asList("1:paid", "1:paid", "2:unpaid"), answers);
    }

    @Test
    public void orderStateAndAccountWaitForTheConnectionAndDestroyReleasesIt() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "box-1");
        // Registers box-1, the ANDROID_ID set above, with the D100 and huan-7 values that the
        // userAccount queries below ask about.
        HuanUserAuth.addDevice("box-1", "D100", "huan-7", "maker");
        installPlugin();
        manager = HuanPayManager.getInstance(activity, new Handler(Looper.getMainLooper()));
        manager.pay(ORDER + "B1", callback);
        // The queries run on a worker thread because they wait for the connection, which idle on
        // this thread delivers.
        FutureTask<String> asked = new FutureTask<String>(() -> manager.payOrderState("B1", "KEY") + ","
                + manager.payOrderState("B2", "KEY") + "," + manager.userAccount("huanid", "huan-7") + ","
                + manager.userAccount("dnum", "D200"));
        Thread worker = new Thread(asked);
        worker.start();
        // Waits up to about 2 s for the worker to reach TIMED_WAITING, which shows it is held
        // waiting for the connection rather than already answered.
        for (int i = 0; i < 200 && worker.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        assertEquals(Thread.State.TIMED_WAITING, worker.getState());
        idle();
        // Four answers joined by commas, in call order: the two order states, then the two account
        // lookups.
        assertEquals("2,0,1,0", asked.get());

        manager.destory();
        // destory unbinds exactly one connection, removes the package-added receiver and clears
        // the singleton.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PLUGIN))).isEmpty());
        assertNull(HuanPayManager.getInstance());
    }

    @Test
    public void withoutThePluginItIsDownloadedAgainAfterAFailureAndTheInstallReported() throws Exception {
        PluginStore store = new PluginStore();
        // The store's address reaches the download code through Download.STORE_PROPERTY, which
        // finally clears again.
        System.setProperty(Download.STORE_PROPERTY, store.start());
        try {
            manager = HuanPayManager.getInstance(activity, new Handler(Looper.getMainLooper()));
            manager.pay(ORDER + "C1", callback);
            // With no plugin installed, pay answers state 2 at once, before any idle, and an alert
            // follows.
            assertEquals(Arrays.asList("2:没有安装支付插件"), answers);
            // Nothing is published yet, so the first download ends in the failure toast.
            assertEquals("下载支付插件失败", downloadFromAlert("下载", false));

            // 50000 bytes of 7 let the saved file be compared byte for byte with what the store
            // served.
            byte[] apk = new byte[50000];
            Arrays.fill(apk, (byte) 7);
            store.publish(PLUGIN, "Huan Pay", "2.0", 20, apk);
            // Without the plugin, payOrderState returns "9998", and the alert offering the
            // download again follows.
            assertEquals("9998", manager.payOrderState("C1", "KEY"));
            assertEquals(null, downloadFromAlert("重新下载", true));
            // A finished download starts a view intent for the apk type. Its content URI resolves
            // to that type, and the file it names in the cache dir holds the published bytes.
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(install.getType(), activity.getContentResolver().getType(install.getData()));
            assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), install.getData().getLastPathSegment()).toPath()));

            installPlugin();
            // A package-added broadcast for the plugin package is what makes the manager show its
            // install toast once the looper runs.
            activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PLUGIN)));
            idle();
            assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        } finally {
            store.stop();
            System.clearProperty(Download.STORE_PROPERTY);
        }
    }

    // clicks the alert's download button; returns the toast that ends the download, or null when the installer starts
    private String downloadFromAlert(String button, boolean installs) throws InterruptedException {
        // Pending main-looper work runs first so the alert has been shown.
        idle();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(button, alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cleared so that a toast from an earlier step is not taken as the end of this download.
        ShadowToast.reset();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Up to 300 rounds of 10 ms; the loop stops at a toast or, when installs is true, once an
        // activity has started.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null
                && (!installs || shadowOf(activity).peekNextStartedActivity() == null); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

}
