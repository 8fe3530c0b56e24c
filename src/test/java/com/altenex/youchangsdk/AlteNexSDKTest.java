/*
 * Drives AlteNexSDK through a game's whole session for each spid in Robolectric, with Host acting
 * as both the game's handles and the Android side of the platform. Most platform tests run play:
 * init, user, a payment the platform's store refuses, then Host.pays and the same payment again,
 * and last the sorted reports the stats server received. Host queues each handle answer as "code
 * message[ account]", and next returns one answer per SDK call while it pumps the main looper and
 * steps through any activity the SDK starts. After destroy, each test checks what the platform let
 * go of.
 */
package com.altenex.youchangsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.altenex.youchangsdk.thirdparty.huanwang.HuanWangConstant;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SdkTvHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;

/** A game's use of AlteNexSDK on each platform: init, user, an unpaid and a paid payment, destroy, and the reports. */
@RunWith(RobolectricTestRunner.class)
public class AlteNexSDKTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own Host, game
     * activity and installed services.
     */
    private final Host host;

    public AlteNexSDKTest() throws Exception {
        host = new Host();
    }

    @Test
    public void appidAndSpidAreChecked() {
        // Any appid other than Host.APPID is refused with this message, and spid 10005 is refused
        // even with the right appid.
        assertEquals("Wrong appid", assertThrows(RuntimeException.class,
                () -> new AlteNexSDK(host.game, 10007, Host.APPID + 1, "game")).getMessage());
        assertEquals("Wrong spid", assertThrows(RuntimeException.class,
                () -> new AlteNexSDK(host.game, 10005, Host.APPID, "game")).getMessage());
    }

    // init, user, a payment refused by default, the same payment once the store pays; the answers
    private AlteNexSDK play(int spid, int amount, String unpaid) throws Exception {
        AlteNexSDK sdk = host.sdk(spid);
        sdk.initService(host);
        // Every SDK call is followed by exactly one next, because answers are queued in order and
        // an unread one would be taken as the next call's answer.
        assertEquals("0 success", host.next());
        sdk.getUser(host);
        String user = host.next();
        // This is read only after the user answer, because Host.onHandle replaces account with the
        // player's id on WanMei.
        String account = host.account;
        assertEquals("0 success " + account, user);
        sdk.payMent(amount, host);
        String answer = host.next();
        // Only the start is checked, since each platform's refusal text may carry more after it.
        assertTrue(answer, answer.startsWith(unpaid));
        host.pays();
        sdk.payMent(amount, host);
        assertEquals("0 success", host.next());
        // Five reports: init, login and three recharges for the two payments, two with stat 1 and
        // one with stat 2. They are compared sorted, so arrival order doesn't matter.
        assertEquals(Arrays.asList("init", "login " + account, "recharge " + account + " " + amount + " 1",
                "recharge " + account + " " + amount + " 1", "recharge " + account + " " + amount + " 2"),
                host.reports(spid, 5));
        return sdk;
    }

    @Test
    public void huanWang() throws Exception {
        play(10001, 6, "1 unpaid").destroy();
        // destroy clears the HuanPayManager and unbinds the one connection, the pay plugin's.
        assertNull(HuanWangConstant.getInstance().getHuanPayManager());
        assertEquals(1, shadowOf(host.game.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void ocn() throws Exception {
        play(10002, 10, "1 购买商品失败:4").destroy();
    }

    @Test
    public void besTV() throws Exception {
        play(10003, 5, "1 支付服务网络异常:1").destroy();
        // the wallet after each recharge, the OTT service on destroy
        assertEquals(3, shadowOf(host.game.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void jsTelecom() throws Exception {
        play(10004, 5, "1 支付失败,未知错误:--> BILLINGRESULT = {\"code\":\"1\"").destroy();
    }

    @Test
    public void wanMei() throws Throwable {
        // the account SDK's host: its account server and a fresh database around the test
        new SdkTvHost().apply(new Statement() {
            @Override
            public void evaluate() throws Throwable {
                play(10006, 6, "1 支付失败").destroy();
                // After destroy the account SDK has no current account.
                assertNull(EvdavanTVPlatform.getInstance().getCurrentAccount(host.game));
            }
        }, Description.EMPTY).evaluate();
    }

    @Test
    public void wangXun() throws Exception {
        // Host installs nothing for 10007, so this spid works only with the device.
        AlteNexSDK sdk = host.sdk(10007);
        sdk.initService(host);
        assertEquals("0 success", host.next());
        sdk.getUser(host);
        // The user is DEVICE, the ANDROID_ID that Host wrote.
        assertEquals("0 success " + Host.DEVICE, host.next());
        sdk.payMent(5, host);
        // Any amount gets code 1 with this text, and only one recharge report, with stat 1,
        // follows.
        assertEquals("1 此运营商暂无支付服务", host.next());
        sdk.destroy();
        assertEquals(Arrays.asList("init", "login " + Host.DEVICE, "recharge " + Host.DEVICE + " 5 1"),
                host.reports(10007, 3));
    }
}
