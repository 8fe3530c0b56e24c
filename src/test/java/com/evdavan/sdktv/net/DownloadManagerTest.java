/*
 * Drives DownloadManager's requests against the account server that SdkTvHost shares, and checks
 * what each callback delivers. Each request gets a Recorder through ok or fail, which both call
 * run. run idles the main looper, sleeping 10 ms between tries, until the Recorder hears a success
 * or a BaseResult error. ok expects the success value, cast to the caller's type; fail expects a
 * non-zero error code. setUp sets app info before every test, which undoes the wrong key set in
 * badSignIsRefused.
 */
package com.evdavan.sdktv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.volley.VolleyError;
import com.evdavan.accountserver.AccountServer;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.SdkTvHost;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.WebViewUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** DownloadManager's calls against the account-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The same id and key SdkTvHost.server starts the server with, so requests signed with them
     * are accepted.
     */
    private static final int APP_ID = SdkTvHost.APP_ID;
    private static final String APP_KEY = SdkTvHost.APP_KEY;
    /**
     * SdkTvHost starts the server only on its first call, so every test works on the same
     * instance. newPhone keeps user names distinct, since a repeated registration is refused
     * (10008).
     */
    private static AccountServer sServer;
    private static String sUrl;
    /**
     * A counter of its own: these numbers begin with 139, SdkTvHost's with 138, so the two never
     * clash.
     */
    private static int sNames;

    private Context mContext;
    private DownloadManager mManager;

    @Before
    public void setUp() throws Exception {
        sServer = SdkTvHost.server();
        sUrl = SdkTvHost.url();
        mContext = RuntimeEnvironment.getApplication();
        // Channel 3 matches SdkTvHost.CHANNEL_ID; the call also puts back the right key after a
        // test that changed it.
        CoreTVPlatform.getInstance().setAppInfo(mContext, APP_ID, APP_KEY, 3);
        mManager = DownloadManager.getInstance(mContext);
    }

    @Test
    public void registerLoginValidateAndChangeProfile() {
        String phone = newPhone();
        // A fresh number is free. Once it is registered, both the check and a second registration
        // are refused with 10008.
        assertEquals("账号可用", ok(cb -> mManager.checkRegisterUserName(cb, 1, phone)));
        Account registered = ok(cb -> mManager.registerAccount(cb, 2, phone, "nick", "pw1"));
        assertEquals(10008, fail(cb -> mManager.checkRegisterUserName(cb, 1, phone)).getCode());
        assertEquals(10008, fail(cb -> mManager.registerAccount(cb, 2, phone, "nick", "pw1")).getCode());

        Account login = ok(cb -> mManager.secureLogin(cb, 3, phone, "pw1"));
        assertEquals(registered.getUserId(), login.getUserId());
        ok(cb -> mManager.validateToken(cb, 4, login));
        Account info = ok(cb -> mManager.getUserInfo(cb, 5, login));
        assertEquals(login.getUserToken(), info.getUserToken());
        assertEquals(Account.PLATFORM_EVDAVAN, info.getUserPlatform());
        assertEquals(phone, info.getUserPhone());

        // After the password changes to pw2, a second change from pw1 fails with 10009 and logging
        // in with pw1 fails with 10011. The new nickname shows up in the next login.
        ok(cb -> mManager.changeNikeName(cb, 6, "新昵称", login, mContext));
        ok(cb -> mManager.changePassword(cb, 7, "pw1", "pw2", login, mContext));
        assertEquals(10009, fail(cb -> mManager.changePassword(cb, 7, "pw1", "pw3", login, mContext)).getCode());
        assertEquals(10011, fail(cb -> mManager.secureLogin(cb, 3, phone, "pw1")).getCode());
        Account again = ok(cb -> mManager.secureLogin(cb, 3, phone, "pw2"));
        assertEquals("新昵称", again.getUserNickname());

        // the new login replaced the token the first one was given
        BaseResult invalid = fail(cb -> mManager.validateToken(cb, 4, login));
        // Code 16 and its message are what the server answers for a replaced token.
        assertEquals(16, invalid.getCode());
        assertEquals("token失效", invalid.getMessage());
    }

    @Test
    public void guestCompletesAccountAndBindsPhoneAndEmail() {
        // This first guest login happens while the phone's id can still be read; the second, after
        // the refusal, must map to the same user id.
        Account first = ok(cb -> mManager.tempLogin(cb, 1));
        // as on Android 10 and later, the phone's id is refused
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Account guest = ok(cb -> mManager.tempLogin(cb, 1));
        assertEquals(first.getUserId(), guest.getUserId()); // the same device is the same guest
        assertTrue(guest.isTempUser());
        assertEquals(Account.PLATFORM_TEMP, guest.getUserPlatform());
        // Gives a name such as "user13900000003", which differs from every name registered by
        // phone.
        String name = "user" + newPhone();
        guest.setUserAccount(name);
        guest.setUserNickname("guest");
        // updateAccount gives the guest a name and a password, and the guest can then log in by
        // that name.
        ok(cb -> mManager.updateAccount(cb, 2, mContext, guest, "pw"));
        Account login = ok(cb -> mManager.secureLogin(cb, 3, name, "pw"));

        String phone = newPhone();
        ok(cb -> mManager.sendPhoneCaptchaWithLogin(cb, 4, phone, login));
        // The server records each captcha it sends, so the test reads it instead of receiving a
        // message.
        String captcha = sServer.sentCaptcha(phone);
        // A wrong captcha ("x") fails with code 1; the recorded one then binds the phone.
        assertEquals(1, fail(cb -> mManager.checkPhoneCaptchaToBind(cb, 5, phone, null, "x", login, mContext)).getCode());
        ok(cb -> mManager.checkPhoneCaptchaToBind(cb, 5, phone, "", captcha, login, mContext));

        String email = name + "@mail.test";
        ok(cb -> mManager.sendEmailCaptchaWithLogin(cb, 6, email, login, mContext));
        String code = sServer.sentCaptcha(email);
        ok(cb -> mManager.checkEmailCaptchaToBind(cb, 7, email, null, code, login, mContext));

        Account info = ok(cb -> mManager.getUserInfo(cb, 8, login));
        assertEquals(phone, info.getUserPhone());
        assertEquals(email, info.getUserEmail());
        // With a phone and an email bound, the account is no longer a guest.
        assertFalse(info.isTempUser());
    }

    @Test
    public void resetPasswordByPhoneAndEmailCaptcha() {
        String phone = newPhone();
        String email = "mail" + phone + "@mail.test";
        ok(cb -> mManager.registerAccount(cb, 1, phone, "nick", "pw1"));
        // Two accounts share the password pw1: one named by the phone number, one by the email
        // address.
        ok(cb -> mManager.registerAccount(cb, 1, email, "nick", "pw1"));

        ok(cb -> mManager.sendPhoneCaptchaWithOutLogin(cb, 2, phone));
        // Changing the password by phone before the captcha is checked is refused with code 1.
        assertEquals(1, fail(cb -> mManager.changePasswordByPhone(cb, 4, phone, "pw2")).getCode());
        String captcha = sServer.sentCaptcha(phone);
        ok(cb -> mManager.checkPhoneCaptchaWithoutLogin(cb, 3, phone, captcha));
        ok(cb -> mManager.changePasswordByPhone(cb, 4, phone, "pw2"));
        ok(cb -> mManager.secureLogin(cb, 5, phone, "pw2"));

        ok(cb -> mManager.sendEmailCaptchaFindPWD(cb, 6, email));
        assertNotNull(sServer.sentCaptcha(email));
        // sendEmailCaptchaFindPWD also records a captcha; this second send produces the code that
        // is checked next.
        ok(cb -> mManager.sendEmailCaptchaWithOutLogin(cb, 6, email));
        String code = sServer.sentCaptcha(email);
        ok(cb -> mManager.checkEmailCaptchaWithOutLogin(cb, 7, email, code));
        ok(cb -> mManager.changePasswordByEmail(cb, 8, email, "pw3"));
        ok(cb -> mManager.secureLogin(cb, 9, email, "pw3"));
    }

    @Test
    public void webViewUrlsBuildThirdPartyPages() {
        WebViewUrl urls = ok(cb -> mManager.getWebViewUrl(cb, 1));
        assertTrue(urls.getQQLoginUrl(mContext).startsWith(sUrl + "/third/qq?redirect="
                + "http%3A%2F%2F127.0.0.1%3A"));
        // The app id and channel are comma-joined and encoded as %2C, as in
        // "&params=924621579%2C3%2C".
        assertTrue(urls.getSinaLoginUrl(mContext).contains("&params=" + APP_ID + "%2C3%2C"));
    }

    @Test
    public void badSignIsRefused() {
        // A key the server does not know; setUp restores the right one for the next test.
        CoreTVPlatform.getInstance().setAppInfo(mContext, APP_ID, "another-0123456789abcdef", 3);
        assertEquals(10005, fail(cb -> mManager.tempLogin(cb, 1)).getCode());
    }

    @Test
    public void transportErrorComesBackAsMinusTwo() throws Exception {
        // Stops the shared server; the finally block starts it again so that later tests still
        // have one.
        sServer.stop();
        try {
            // With no server, the failure arrives as a BaseResult with code -2, not through the
            // VolleyError callback, which Recorder treats as a test failure.
            assertEquals(-2, fail(cb -> mManager.tempLogin(cb, 1)).getCode());
        } finally {
            sServer.start();
        }
    }

    private static String newPhone() {
        // An eight-digit counter after 139: the third call gives "13900000003".
        return String.format("139%08d", ++sNames);
    }

    @SuppressWarnings("unchecked")
    private static <T> T ok(Consumer<INetworkStatus> request) {
        Recorder recorder = run(request);
        assertNotNull("error " + recorder.error, recorder.success);
        return (T) recorder.success;
    }

    private static BaseResult fail(Consumer<INetworkStatus> request) {
        Recorder recorder = run(request);
        assertNotNull("success " + recorder.success, recorder.error);
        // A zero code would not count as a refusal, so it is rejected here.
        assertNotEquals(0, recorder.error.getCode());
        return recorder.error;
    }

    private static Recorder run(Consumer<INetworkStatus> request) {
        Recorder recorder = new Recorder();
        request.accept(recorder);
        // 1000 tries of 10 ms wait about 10 s, half of SdkTvHost.await's limit.
        for (int i = 0; i < 1000 && !recorder.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checks again after idling so no sleep is wasted once the answer has come.
            if (!recorder.done) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no answer", recorder.done);
        return recorder;
    }

    private static class Recorder implements INetworkStatus {
        /**
         * Set by both answer paths, so run stops waiting on a success and a refusal alike.
         */
        boolean done;
        Object success;
        BaseResult error;

        @Override
        public void onSuccessResponse(int id, Object result) {
            done = true;
            success = result;
        }

        @Override
        public void onErrorResponse(int id, VolleyError volleyError) {
            // A raw VolleyError fails the test at once; every expected error arrives as a
            // BaseResult.
            throw new AssertionError(volleyError);
        }

        @Override
        public void onErrorResponse(int id, BaseResult result) {
            done = true;
            error = result;
        }
    }
}
