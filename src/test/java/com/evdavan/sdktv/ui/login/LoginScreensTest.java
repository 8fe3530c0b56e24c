/*
 * Drives the login screens that EvdavanTVPlatform.doLogin opens, under Robolectric, through the
 * SdkTvHost rule. The rule supplies the game activity, a listener whose results list records each
 * PlatformType delivered, a test server whose sent captchas can be read back, and helpers that
 * type into, click and read views by resource name within a fragment, or the whole screen when the
 * fragment is null. Each test starts from a screen reached by doLogin and walks it as a player
 * would. It checks toasts, the next fragment shown, the callback to the game and the account the
 * platform then reports.
 */
package com.evdavan.sdktv.ui.login;

import static com.evdavan.sdktv.EvdavanTVPlatform.LoginType.GAME_LOGIN;
import static com.evdavan.sdktv.EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS;
import static com.evdavan.sdktv.SdkTvHost.await;
import static com.evdavan.sdktv.SdkTvHost.click;
import static com.evdavan.sdktv.SdkTvHost.open;
import static com.evdavan.sdktv.SdkTvHost.text;
import static com.evdavan.sdktv.SdkTvHost.type;
import static com.evdavan.sdktv.SdkTvHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SdkTvHost;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.view.ViewGroupThirdLoginLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The login screens that doLogin leads to: own account, registration, forgotten password, third-party pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * The rule's game activity, listener and results list are shared by every helper and assertion
     * in a test; since JUnit makes a new test instance per test, each test gets a fresh rule.
     */
    @Rule
    public final SdkTvHost mHost = new SdkTvHost();
    private final EvdavanTVPlatform mPlatform = EvdavanTVPlatform.getInstance();

    /** doLogin with no saved account, then a login tile of the quick-login screen. */
    private ActivityBase loginTile(String tile) {
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        // open fetches the ActivityLoginQuick that this doLogin call started from the game.
        ActivityLoginQuick quick = open(mHost.game, ActivityLoginQuick.class);
        // performBtnClick acts as the tile's button being pressed, and the quick screen must be
        // finishing as the next screen starts.
        SdkTvHost.<ViewGroupThirdLoginLayout>view(quick, null, tile).performBtnClick();
        assertTrue(quick.isFinishing());
        // The next screen is an ActivityBase started from the quick screen, hosting whichever
        // fragment the tile chose.
        return open(quick, ActivityBase.class);
    }

    @Test
    public void ownAccountLoginRefusesEmptyFieldsAndWrongPassword() {
        String phone = SdkTvHost.newPhone();
        mHost.register(phone, "ann", "secret");
        ActivityBase screen = loginTile("third_login_evdavan");
        // The own-account header confirms the tile opened FragmentEvdavanLogin.
        assertEquals("账号登录", text(screen, null, "header"));

        type(screen, FragmentEvdavanLogin.class, "accout", phone);
        // Only the account is typed, so the password is empty; the toast is checked without await,
        // so this refusal happens before any request.
        click(screen, FragmentEvdavanLogin.class, "login_btn");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, FragmentEvdavanLogin.class, "password", "wrong");
        // A wrong password is judged by the server, so its toast arrives later and is awaited;
        // results staying empty shows the game heard nothing of it.
        click(screen, FragmentEvdavanLogin.class, "login_btn");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mHost.results.isEmpty());

        type(screen, FragmentEvdavanLogin.class, "password", "secret");
        click(screen, FragmentEvdavanLogin.class, "login_btn");
        await(() -> !mHost.results.isEmpty());
        // Exactly one callback, PLATFORM_LOGIN_SUCCESS, reaches the game, and the login screen
        // finishes.
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS), mHost.results);
        assertTrue(screen.isFinishing());
        Account account = mPlatform.getCurrentAccount(mHost.game);
        assertEquals("ann", account.getUserNickname());
        assertEquals(Account.PLATFORM_EVDAVAN, account.getUserPlatform());
    }

    @Test
    public void registrationByPhoneWithCaptchaAndByEmailLogsThePlayerIn() throws Exception {
        ActivityBase screen = loginTile("third_login_evdavan");
        // The register button replaces FragmentEvdavanLogin with the phone-or-email form within
        // the same screen.
        click(screen, FragmentEvdavanLogin.class, "register_btn");
        // 12345 is neither a phone number nor an address, so the format toast comes at once, with
        // no await.
        type(screen, FragmentRegisterEmailPhone.class, "input_phone_or_email", "12345");
        click(screen, FragmentRegisterEmailPhone.class, "confirm_btn");
        assertEquals("手机号或邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        String phone = SdkTvHost.newPhone();
        type(screen, FragmentRegisterEmailPhone.class, "input_phone_or_email", phone);
        click(screen, FragmentRegisterEmailPhone.class, "confirm_btn");
        // Fragments are found by the canonical class name they are added under, so this waits
        // until the server's answer has moved the screen to the captcha step.
        await(() -> screen.getFragmentManager().findFragmentByTag(FragmentResiterVerifycation.class.getCanonicalName()) != null);
        assertEquals("验证码已发送至：" + phone, text(screen, FragmentResiterVerifycation.class, "verification_send"));
        // sentCaptcha reads back the code the test server sent to this phone, so the test can type
        // it as the player would.
        type(screen, FragmentResiterVerifycation.class, "input_verification", SdkTvHost.server().sentCaptcha(phone));
        click(screen, FragmentResiterVerifycation.class, "confirm_btn");
        await(() -> screen.getFragmentManager().findFragmentByTag(FragmentRegister.class.getCanonicalName()) != null);
        assertEquals("您正在用手机号 " + phone + " 注册，请设置昵称和密码", text(screen, FragmentRegister.class, "register_information"));
        type(screen, FragmentRegister.class, "nickname", "ann");
        type(screen, FragmentRegister.class, "password", "pw1");
        type(screen, FragmentRegister.class, "password_again", "pw2");
        // Mismatched passwords are refused locally: the toast is asserted with no wait.
        click(screen, FragmentRegister.class, "register_btn");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, FragmentRegister.class, "password_again", "pw1");
        click(screen, FragmentRegister.class, "register_btn");
        // the game that called doLogin hears of the new account
        await(() -> !mHost.results.isEmpty());
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS), mHost.results);
        assertTrue(screen.isFinishing());
        // The new current account carries the phone it was registered with.
        assertEquals(phone, mPlatform.getCurrentAccount(mHost.game).getUserPhone());

        // an e-mail address needs no captcha
        ActivityBase byEmail = SdkTvHost.open(mHost.game, ActivityBase.class, FragmentRegisterEmailPhone.class);
        // Building the address from a fresh phone number keeps it unused on the server as well.
        String email = "ann" + phone + "@mail.test";
        type(byEmail, FragmentRegisterEmailPhone.class, "input_phone_or_email", email);
        click(byEmail, FragmentRegisterEmailPhone.class, "confirm_btn");
        // The e-mail path goes straight from the form to FragmentRegister, with no captcha
        // fragment in between.
        await(() -> byEmail.getFragmentManager().findFragmentByTag(FragmentRegister.class.getCanonicalName()) != null);
        type(byEmail, FragmentRegister.class, "nickname", "bob");
        type(byEmail, FragmentRegister.class, "password", "pw");
        type(byEmail, FragmentRegister.class, "password_again", "pw");
        click(byEmail, FragmentRegister.class, "register_btn");
        // Two results in all: the phone registration's and this one.
        await(() -> mHost.results.size() == 2);
        assertEquals(email, mPlatform.getCurrentAccount(mHost.game).getUserEmail());
    }

    @Test
    public void forgottenPasswordIsResetThroughAnEmailCaptcha() throws Exception {
        // The account to recover is registered with an e-mail address, so its captcha goes to that
        // address.
        String email = "cat" + SdkTvHost.newPhone() + "@mail.test";
        mHost.register(email, "cat", "old");
        ActivityBase screen = loginTile("third_login_evdavan");
        click(screen, FragmentEvdavanLogin.class, "forget_password");
        // The "nobody" prefix gives an address with no account, which the server refuses with the
        // account-does-not-exist toast.
        type(screen, FragmentForgetPwdEmailPhone.class, "input_phone_or_email", "nobody" + email);
        click(screen, FragmentForgetPwdEmailPhone.class, "confirm_btn");
        await(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, FragmentForgetPwdEmailPhone.class, "input_phone_or_email", email);
        click(screen, FragmentForgetPwdEmailPhone.class, "confirm_btn");
        await(() -> screen.getFragmentManager().findFragmentByTag(FragmentForgetPwdVerifyCode.class.getCanonicalName()) != null);
        type(screen, FragmentForgetPwdVerifyCode.class, "input_verification", SdkTvHost.server().sentCaptcha(email));
        click(screen, FragmentForgetPwdVerifyCode.class, "confirm_btn");
        await(() -> screen.getFragmentManager().findFragmentByTag(FragmentResetPwd.class.getCanonicalName()) != null);
        type(screen, FragmentResetPwd.class, "input_new_password", "new");
        type(screen, FragmentResetPwd.class, "input_new_password_again", "new");
        click(screen, FragmentResetPwd.class, "confirm_btn");
        await(() -> "密码已重置".equals(ShadowToast.getTextOfLatestToast()));
        // back on the login screen, the new password logs in
        assertEquals("账号登录", text(screen, null, "header"));
        type(screen, FragmentEvdavanLogin.class, "accout", email);
        type(screen, FragmentEvdavanLogin.class, "password", "new");
        // Only the new password is tried, so a successful login shows the reset reached the
        // server.
        click(screen, FragmentEvdavanLogin.class, "login_btn");
        await(() -> !mHost.results.isEmpty());
        assertEquals("cat", mPlatform.getCurrentAccount(mHost.game).getUserNickname());
    }

    @Test
    public void thirdPartyPageReturnsTheLoggedInPlayer() throws Exception {
        ActivityBase screen = loginTile("third_login_qq");
        // The third-party fragment loads the provider page in a WebView; the shadow records the
        // last URL it was asked to load.
        WebView page = view(screen, FragmentThirdLogin.class, "webview");
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The page is the test server's QQ path with a query string attached.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(SdkTvHost.url() + "/third/qq?"));
        // Once browse has run the page, the SDK must report the login to the game and close the
        // screen.
        SdkTvHost.browse(page);
        await(() -> !mHost.results.isEmpty());
        assertEquals(List.of(PLATFORM_LOGIN_SUCCESS), mHost.results);
        assertTrue(screen.isFinishing());
        Account account = mPlatform.getCurrentAccount(mHost.game);
        assertEquals(Account.PLATFORM_QQ, account.getUserPlatform());
        // A QQ player's nickname is qq_ followed by their id, as this assertion expects.
        assertEquals("qq_" + account.getUserId(), account.getUserNickname());
    }

    private static void idleFor(Duration time) {
        // Advances the main looper's clock, running the animation frames and delayed messages that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Opens the selector's account list and presses each key on a row, as a remote sends it. */
    private static void press(ActivityLoginSelector selector, int row, int... keys) {
        // Clicking the username field opens a popup whose content view is the account ListView.
        click(selector, null, "login_selector_usernames");
        ListView list = (ListView) shadowOf(selector.getApplication()).getLatestPopupWindow().getContentView();
        // Idling lets the list lay out its rows first; otherwise getChildAt may find no view.
        SdkTvHost.idle();
        View view = list.getChildAt(row);
        // The row must take focus, since the key events are sent to it directly.
        assertTrue(view.requestFocus());
        for (int key : keys) {
            // Each key is sent as a down and then an up event, like one press on a remote.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    @Test
    public void savedAccountIsPickedOrDeletedAfterFourRightPresses() {
        // Two accounts are saved through loggedIn; row 1 of the selector holds the first one
        // saved, as the nickname check below shows.
        String first = SdkTvHost.newPhone();
        mHost.loggedIn(first, "pw");
        mHost.loggedIn(SdkTvHost.newPhone(), "pw");
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener, false);
        // Here doLogin is followed by ActivityLoginSelector, which lists the saved accounts.
        ActivityLoginSelector selector = open(mHost.game, ActivityLoginSelector.class);
        int right = KeyEvent.KEYCODE_DPAD_RIGHT, center = KeyEvent.KEYCODE_DPAD_CENTER;
        // two presses do not arm the delete: the center key picks the row's account
        press(selector, 1, right, right, center);
        assertEquals("nick-" + first, text(selector, null, "login_selector_usernames"));
        // Picking only changes the shown account; both saved accounts remain.
        assertEquals(2, DatabaseManager.getInstance(mHost.game).getAccountList().size());
        // the fourth press arms it, and the center key deletes the row
        press(selector, 1, right, right, right, right, center);
        assertEquals(1, DatabaseManager.getInstance(mHost.game).getAccountList().size());
        // Deleting the row of the shown account also empties the username field.
        assertEquals("", text(selector, null, "login_selector_usernames"));
    }

    @Test
    public void quickLoginButtonAnimatesOnlyItsLatestFocus() {
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        ActivityLoginQuick quick = open(mHost.game, ActivityLoginQuick.class);
        View button = view(quick, null, "login_quick_button");
        // running[i] counts running animators just after focus moves to the QQ tile. The second
        // count comes after one full round of focusing the button and leaving it. Equal counts
        // mean that round leaves no animator of its own still running.
        int[] running = new int[2];
        for (int i = 0; i < 2; i++) {
            view(quick, null, "third_login_qq").requestFocus();
            running[i] = ValueAnimator.getCurrentAnimationsCount();
            // A second of looper time lets the animations started by the focus change run to their
            // end.
            idleFor(Duration.ofSeconds(1));
            button.requestFocus();
            idleFor(Duration.ofSeconds(1));
        }
        assertEquals(running[0], running[1]);
    }
}
