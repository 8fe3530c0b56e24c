/*
 * Drives the user centre that startIndividualCenter opens, with the same SdkTvHost rule as the
 * login tests. A logged-in player changes nickname and password, binds an e-mail and changes the
 * phone. A guest from quick login upgrades to a phone account or binds QQ, and a refused upgrade
 * leaves the guest unchanged. A centre opened with no account, or recreated after another screen
 * was started, shows the right message or screen. Helpers wait for a fragment by its class-name
 * tag and type the captcha the server sent, so each step goes on only once the previous request
 * has answered.
 */
package com.evdavan.sdktv.ui.person;

import static com.evdavan.sdktv.EvdavanTVPlatform.LoginType.GAME_LOGIN;
import static com.evdavan.sdktv.SdkTvHost.await;
import static com.evdavan.sdktv.SdkTvHost.click;
import static com.evdavan.sdktv.SdkTvHost.open;
import static com.evdavan.sdktv.SdkTvHost.text;
import static com.evdavan.sdktv.SdkTvHost.type;
import static com.evdavan.sdktv.SdkTvHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SdkTvHost;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.ui.login.ActivityLoginQuick;
import com.evdavan.sdktv.util.ResourceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** startIndividualCenter and the screens of the user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Rule
    public final SdkTvHost mHost = new SdkTvHost();
    private final EvdavanTVPlatform mPlatform = EvdavanTVPlatform.getInstance();

    private ActivityBase center() {
        // startIndividualCenter starts an ActivityBase from the game; open returns that activity.
        mPlatform.startIndividualCenter(mHost.game);
        return open(mHost.game, ActivityBase.class);
    }

    private static void shown(ActivityBase screen, Class<? extends Fragment> fragment) {
        // Fragments are added under their canonical class name, so this waits until the server's
        // answer has moved the screen on to that fragment.
        await(() -> screen.getFragmentManager().findFragmentByTag(fragment.getCanonicalName()) != null);
    }

    /** Types the captcha the server sent and confirms it. */
    private static void captcha(ActivityBase screen, Class<? extends Fragment> fragment, String to) throws Exception {
        // Waiting first ensures the input field exists and the code was sent before sentCaptcha
        // reads it back.
        shown(screen, fragment);
        type(screen, fragment, "input_verification", SdkTvHost.server().sentCaptcha(to));
        click(screen, fragment, "confirm_btn");
    }

    @Test
    public void nicknameAndPasswordAreChanged() {
        String phone = SdkTvHost.newPhone();
        // loggedIn saves an account whose nickname is nick- followed by the phone, as the centre's
        // assertions show.
        mHost.loggedIn(phone, "pw1");
        ActivityBase screen = center();
        assertEquals("个人中心", text(screen, null, "header"));
        assertEquals("nick-" + phone, text(screen, FragmentUserCenter.class, "usr_nike_name"));
        assertEquals(phone, text(screen, FragmentUserCenter.class, "usr_phone"));
        TextView email = view(screen, FragmentUserCenter.class, "usr_email");
        assertEquals("未绑定", email.getText().toString());
        // An unbound e-mail row shows the not-bound label in the normal label colour, looked up by
        // resource name.
        assertEquals(screen.getColor(ResourceUtil.getResColorId("lib_label_normal")), email.getCurrentTextColor());

        click(screen, FragmentUserCenter.class, "nike_layout");
        type(screen, FragmentChangeNickname.class, "input_phone_or_email", "新昵称");
        click(screen, FragmentChangeNickname.class, "confirm_btn");
        await(() -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新昵称", text(screen, FragmentUserCenter.class, "usr_nike_name"));
        // The nickname row and the platform's current account both take the new name.
        assertEquals("新昵称", mPlatform.getCurrentAccount(mHost.game).getUserNickname());

        click(screen, FragmentUserCenter.class, "password_layout");
        type(screen, FragmentChangePwd.class, "input_old_password", "pw9");
        type(screen, FragmentChangePwd.class, "input_new_password", "pw2");
        type(screen, FragmentChangePwd.class, "input_new_password_again", "pw2");
        click(screen, FragmentChangePwd.class, "confirm_btn");
        // A wrong old password is rejected by the server with a toast, leaving the form open for
        // the retry below.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, FragmentChangePwd.class, "input_old_password", "pw1");
        click(screen, FragmentChangePwd.class, "confirm_btn");
        await(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        // On success, the flow returns to the centre, whose header is checked.
        assertEquals("个人中心", text(screen, null, "header"));
    }

    @Test
    public void emailIsBoundAndPhoneChanged() throws Exception {
        String phone = SdkTvHost.newPhone();
        mHost.loggedIn(phone, "pw");
        ActivityBase screen = center();

        String email = "dan" + phone + "@mail.test";
        click(screen, FragmentUserCenter.class, "email_layout");
        type(screen, FragmentBindEmailPhone.class, "input_phone_or_email", email);
        click(screen, FragmentBindEmailPhone.class, "confirm_btn");
        // Binding an e-mail takes one captcha, sent to the new address.
        captcha(screen, FragmentChangeEmailPhoneVerificaiton.class, email);
        shown(screen, FragmentBindEmailPhoneSuccess.class);
        assertEquals("nick-" + phone + "，您的账号绑定的邮箱：" + email,
                text(screen, FragmentBindEmailPhoneSuccess.class, "bind_success_account"));
        click(screen, FragmentBindEmailPhoneSuccess.class, "confirm_btn");
        // After confirming, the centre's e-mail row shows the bound address.
        assertEquals(email, text(screen, FragmentUserCenter.class, "usr_email"));

        // a bound phone is changed after a captcha to the old one and one to the new one
        String newPhone = SdkTvHost.newPhone();
        click(screen, FragmentUserCenter.class, "phone_layout");
        // With a phone already bound, the phone row opens FragmentBindModify, whose button offers
        // a change.
        assertEquals("更换手机", text(screen, FragmentBindModify.class, "confirm_btn"));
        click(screen, FragmentBindModify.class, "confirm_btn");
        captcha(screen, FragmentBindVerification.class, phone);
        shown(screen, FragmentBindEmailPhone.class);
        type(screen, FragmentBindEmailPhone.class, "input_phone_or_email", newPhone);
        click(screen, FragmentBindEmailPhone.class, "confirm_btn");
        captcha(screen, FragmentChangeEmailPhoneVerificaiton.class, newPhone);
        // The change flow's header is checked before the success fragment is awaited.
        assertEquals("更换绑定手机", text(screen, null, "header"));
        shown(screen, FragmentBindEmailPhoneSuccess.class);
        click(screen, FragmentBindEmailPhoneSuccess.class, "confirm_btn");
        assertEquals(newPhone, text(screen, FragmentUserCenter.class, "usr_phone"));
        // Both the centre and the platform's current account carry the new phone.
        assertEquals(newPhone, mPlatform.getCurrentAccount(mHost.game).getUserPhone());
    }

    /** A guest's centre: quick login, then startIndividualCenter. */
    private ActivityBase guestCenter() {
        // Quick login makes the player a guest, so the centre that follows opens on the
        // complete-account screen.
        mPlatform.doLogin(mHost.game, GAME_LOGIN, mHost.listener);
        click(open(mHost.game, ActivityLoginQuick.class), null, "login_quick_button");
        await(() -> !mHost.results.isEmpty());
        return center();
    }

    /** Binds the phone to the guest, then sends the upgrade form (after {@code meanwhile}, if any). */
    private static void upgrade(ActivityBase screen, String phone, Runnable meanwhile) throws Exception {
        // The guest binds a phone first; its captcha step, FragmentBindVerification, then leads to
        // the upgrade form.
        click(screen, FragmentPerfectAccount.class, "bind_account_phone");
        type(screen, FragmentBindEmailPhone.class, "input_phone_or_email", phone);
        click(screen, FragmentBindEmailPhone.class, "confirm_btn");
        captcha(screen, FragmentBindVerification.class, phone);
        shown(screen, FragmentUpdateAccount.class);
        type(screen, FragmentUpdateAccount.class, "nickname", "eve");
        type(screen, FragmentUpdateAccount.class, "password", "pw");
        type(screen, FragmentUpdateAccount.class, "password_again", "pw");
        // meanwhile runs after the form is filled and before it is sent, so a test can change
        // server state in between.
        if (meanwhile != null) {
            meanwhile.run();
        }
        click(screen, FragmentUpdateAccount.class, "register_btn");
    }

    @Test
    public void guestAccountIsUpgradedWithAPhone() throws Exception {
        ActivityBase screen = guestCenter();
        // A guest's centre opens on the complete-account screen rather than the personal centre.
        assertEquals("完善账号", text(screen, null, "header"));

        String phone = SdkTvHost.newPhone();
        upgrade(screen, phone, null);
        // Upgrading finishes this screen; a new ActivityBase then opens on the personal centre.
        await(screen::isFinishing);

        ActivityBase upgraded = open(screen, ActivityBase.class);
        assertEquals("个人中心", text(upgraded, null, "header"));
        assertEquals(phone, text(upgraded, FragmentUserCenter.class, "usr_phone"));
        Account account = mPlatform.getCurrentAccount(mHost.game);
        assertEquals(Account.PLATFORM_EVDAVAN, account.getUserPlatform());
        assertEquals("eve", account.getUserNickname());
        // The login status reads 2 after the upgrade, the same value expected after binding QQ
        // below.
        assertEquals(2, mPlatform.getLoginStatus(mHost.game));
    }

    @Test
    public void guestBindsAThirdPartyAccount() throws Exception {
        ActivityBase screen = guestCenter();
        // The QQ button opens FragmentBindThirdAccount, which shows its page in a WebView.
        click(screen, FragmentPerfectAccount.class, "bind_account_qq");
        WebView page = view(screen, FragmentBindThirdAccount.class, "webview");
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        SdkTvHost.browse(page);
        // Once the page completes, the screen moves to the personal centre and the account becomes
        // a QQ one.
        shown(screen, FragmentUserCenter.class);
        assertEquals(Account.PLATFORM_QQ, mPlatform.getCurrentAccount(mHost.game).getUserPlatform());
        assertEquals(2, mPlatform.getLoginStatus(mHost.game));
    }

    @Test
    public void refusedUpgradeLeavesTheGuestAccountAsItWas() throws Exception {
        ActivityBase screen = guestCenter();
        String phone = SdkTvHost.newPhone();
        // another device registers the phone before the form is sent
        upgrade(screen, phone, () -> mHost.register(phone, "other", "pw"));
        // The server refuses the upgrade with the account-exists toast.
        await(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Both the account the platform reports and the one the database holds as current must
        // still be the guest: no account name, no phone, platform -1.
        for (Account account : new Account[] {mPlatform.getCurrentAccount(mHost.game),
                DatabaseManager.getInstance(mHost.game).getCurrentLoginAccount()}) {
            assertNull(account.getUserAccount());
            assertNull(account.getUserPhone());
            assertEquals(-1, account.getUserPlatform());
        }
    }

    @Test
    public void centreWithNoAccountTellsSoOnTheBindRows() {
        // The centre is opened directly, with no login, so there is no current account.
        ActivityBase screen = open(mHost.game, ActivityBase.class, FragmentUserCenter.class);
        click(screen, FragmentUserCenter.class, "email_layout");
        click(screen, FragmentUserCenter.class, "phone_layout");
        // Only the latest toast is checked; after the phone row's click, it is the
        // account-expired, log-in-again message.
        assertEquals("账号已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedCentreShowsItsOwnScreenOnce() {
        mHost.loggedIn(SdkTvHost.newPhone(), "pw");
        mPlatform.startIndividualCenter(mHost.game);
        // started gives the intent the game used for the centre, so the controller builds and
        // resumes that same screen from it.
        ActivityController<ActivityBase> centre =
                Robolectric.buildActivity(ActivityBase.class, SdkTvHost.started(mHost.game, ActivityBase.class)).setup();
        // the game has since opened another of the SDK's screens
        mHost.game.startActivity(ActivityBase.getIntent(mHost.game, FragmentPerfectAccount.class));
        // Recreation rebuilds the centre from saved state; the later intent for the
        // complete-account screen must not change what it shows.
        ActivityBase screen = centre.recreate().get();
        SdkTvHost.idle();
        // Exactly one FragmentBase is present: the restored centre fragment is joined by neither a
        // second copy nor the other screen's fragment.
        assertEquals(1, screen.getFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentBase).count());
        assertEquals("个人中心", text(screen, null, "header"));
    }
}
