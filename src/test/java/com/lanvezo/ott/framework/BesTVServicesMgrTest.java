/*
 * Connects BesTVServicesMgr to an OTT service bound through StandIns, and checks its user, order
 * and app-registration jobs against the answers of StandInOttCService. connect idles the main
 * looper so the connection callback has run before connected is read. install registers the
 * service first, so a connect before it finds no app. The order test takes a product from
 * authorised but not bought, through an order refused for lack of balance, to a paid order that
 * debits the balance and then appears in auth and in the order list.
 */
package com.lanvezo.ott.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import standin.StandIns;
import com.lanvezo.ott.aidl.SubsProduct;
import com.lanvezo.ott.framework.services.ApkInfoService;
import com.lanvezo.ott.framework.services.OrderService;
import com.lanvezo.ott.framework.services.UserService;
import com.lanvezo.ott.standin.StandInOttCService;
import com.lanvezo.ott.util.bean.App;
import com.lanvezo.ott.util.bean.OrderParam;
import com.lanvezo.ott.util.bean.ResultParam;
import com.lanvezo.ott.util.bean.SubsParam;
import com.lanvezo.ott.util.bean.UserOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The OTT service jobs, through the client's Proxy and parcels to the stand-in host app. */
@RunWith(RobolectricTestRunner.class)
public class BesTVServicesMgrTest {
    private static final String ACTION = "com.lanvezo.ott.aidl.IAidlOttCService";

    private final StandInOttCService ott = new StandInOttCService("user1", "group1", "token1", "group2");
    /**
     * One-element array so that the anonymous listener can store the client it is given; it stays
     * null when no connection is made.
     */
    private final BesTVServicesMgr[] connected = new BesTVServicesMgr[1];

    private boolean connect() {
        boolean bound = BesTVServicesMgr.getInstance(RuntimeEnvironment.getApplication())
                .connect(new IBesTVServicesConnListener() {
                    @Override
                    public void onBesTVServicesConnected(BesTVServicesMgr client) {
                        connected[0] = client;
                    }
                });
        // The connection callback is posted to the main looper, so connected is set only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return bound;
    }

    private BesTVServicesMgr install() {
        StandIns.install(ACTION, "com.lanvezo.ott.host", StandIns.remote(ott));
        assertTrue(connect());
        assertNotNull(connected[0]);
        return connected[0];
    }

    @Test
    public void connectsAndReadsTheProfile() {
        // Nothing has been installed for the action yet, so connect returns false and the listener
        // is never called.
        assertFalse("no app answers the action", connect());
        assertNull(connected[0]);

        UserService user = install().getUserService();
        assertEquals("user1", user.getUserID());
        assertEquals("group1", user.getUserGroup());
        assertEquals("token1", user.getUserToken());
        assertEquals("group2", user.getUserGroup2());
    }

    @Test
    public void authOrdersAndListsOrders() {
        SubsProduct product = new SubsProduct();
        product.setCode("HOUR_1");
        product.setServiceCodes("SERVICE_HOUR");
        product.setPrice(200);
        ott.addProduct(product);
        SubsParam sp = new SubsParam();
        sp.setServiceCodes("SERVICE_HOUR");
        sp.setProductCode("HOUR_1");
        sp.setAuthType(1);
        sp.setBizType(2);
        OrderService orders = OrderService.getInstance(install());

        ResultParam auth = orders.auth(sp);
        assertEquals(0, auth.getReturnCode());
        assertEquals(200, auth.getOrderProduct().get(0).getPrice());
        // With a zero balance the order is refused with code 3.
        assertEquals("unpaid by default", 3, orders.order(sp).getReturnCode());

        ott.credit(500);
        // After crediting 500, ordering the 200-price product answers 2 and the balance drops to
        // 500 - 200 = 300.
        assertEquals(2, orders.order(sp).getReturnCode());
        assertEquals(300, ott.getBalance());
        auth = orders.auth(sp);
        // Once the product is ordered, auth answers 1 instead of 0 and lists the user's order for
        // HOUR_1.
        assertEquals(1, auth.getReturnCode());
        assertEquals("HOUR_1", auth.getUserOrders().get(0).getProductCode());

        OrderParam op = new OrderParam();
        op.setBizType(2);
        // Filtering by bizType 2 finds only the one paid order, which carries an order time.
        List<UserOrder> list = orders.getOrdersByParam(op);
        assertEquals(1, list.size());
        assertEquals("HOUR_1", list.get(0).getProductCode());
        assertEquals(2, list.get(0).getBizType());
        assertNotNull(list.get(0).getOrderTime());
    }

    @Test
    public void registersAndRemovesApps() {
        ApkInfoService apps = install().getApkService();
        assertEquals("0", apps.addAppInfo(new App("tag", "Game", "com.game.hours")));
        assertEquals("0", apps.deleteAppInfo("com.game.hours"));
        // Deleting an app that is already gone answers "-1", and so does adding null.
        assertEquals("-1", apps.deleteAppInfo("com.game.hours"));
        assertEquals("-1", apps.addAppInfo(null));
    }
}
