/*
 * Drives BestvWalletPay.rechargePay against a wallet service bound through StandIns, and checks
 * the answer that reaches a listener which records each BesTVpayResult in a list. The wallet
 * credits the balance held by the shared StandInOttCService, so the tests read the credited amount
 * back from ott. recharge idles the main looper so that binding, callback registration and the pay
 * answer have all run before results is checked. The second test then unregisters and disconnects,
 * and pays directly on the wallet to show that no further answer reaches the listener.
 */
package com.lanvezo.ott.epay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import standin.StandIns;
import com.lanvezo.ott.epay.client.IBesTVWalletServiceCallBackListener;
import com.lanvezo.ott.epay.service.BesTVpayRequest;
import com.lanvezo.ott.epay.service.BesTVpayResult;
import com.lanvezo.ott.standin.StandInOttCService;
import com.lanvezo.ott.standin.StandInWalletService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Wallet recharge: bind, register the callback, pay, the answer, unregister and disconnect. */
@RunWith(RobolectricTestRunner.class)
public class BestvWalletPayTest {
    private final StandInOttCService ott = new StandInOttCService("user1", "group1", "token1", "group2");
    /**
     * The wallet works on this ott object, so after an accepted recharge ott.getBalance shows the
     * credited amount.
     */
    private final StandInWalletService wallet = new StandInWalletService(ott);
    private final List<BesTVpayResult> results = new ArrayList<BesTVpayResult>();
    private final IBesTVWalletServiceCallBackListener listener = new IBesTVWalletServiceCallBackListener() {
        @Override
        public void getResult(BesTVpayResult res) {
            results.add(res);
        }
    };
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installWallet() {
        // Runs before each test so that binding the wallet action resolves to this test's wallet;
        // each test gets fresh fields, so results starts empty.
        StandIns.install("com.lanvezo.ott.action.epay.service.IBesTVWalletService", "com.lanvezo.epay",
                StandIns.remote(wallet));
    }

    private BestvWalletPay recharge(String fen) {
        BestvWalletPay pay = new BestvWalletPay();
        assertTrue(pay.rechargePay("com.lanvezo.testpay", listener, fen, app));
        // Binding, registering and the pay answer are posted to the main looper; without this
        // idle, results would still be empty at the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return pay;
    }

    @Test
    public void rechargeIsRefusedByDefault() {
        recharge("500");
        // The wallet does not accept unless setAccepting(true) is called, so the result code is
        // anything but "0" and the balance stays at 0.
        assertNotEquals("0", results.get(0).getResult());
        assertEquals(0, ott.getBalance());
    }

    @Test
    public void acceptedRechargeCreditsTheBalanceThenCleansUp() {
        wallet.setAccepting(true);
        BestvWalletPay pay = recharge("500");
        BesTVpayResult res = results.get(0);
        assertEquals("0", res.getResult());
        assertEquals("0", res.getTransState());
        assertEquals("500", res.getOrderAmt());
        assertEquals("500", res.getWalletBalance());
        assertEquals(500, ott.getBalance());

        // the callers unregister under another package than they registered with
        pay.unregisterCallback("com.lanvezo.epay.view", listener);
        pay.disconnectService();
        // disconnectService unbinds exactly one connection, the wallet binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        BesTVpayRequest req = new BesTVpayRequest();
        req.setAppCode("80000001");
        req.setOrderAmt("100");
        // Paying directly on the wallet would reach the listener if it were still registered, so
        // the count staying at 1 shows the unregister took effect.
        wallet.pay("com.lanvezo.testpay", req);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no answer after unregistering", 1, results.size());
    }
}
