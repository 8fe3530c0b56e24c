/*
 * Binds the market's query and order AIDL services, installed through StandIns under their
 * interface names, and checks that an order request is accepted and then answered by a broadcast.
 * bind idles the main looper so that onServiceConnected has stored the binder before it is
 * returned. The order is a JSON string naming the package, product, SPID and transaction ID. The
 * answer broadcast carries a JSON BILLINGRESULT with code "1" and the same transaction ID.
 */
package com.sylavia.android.market2.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import standin.market.OrderService;
import standin.market.QueryService;

@RunWith(RobolectricTestRunner.class)
public class MarketAidlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private IBinder bind(String action) {
        // One-element array so that the anonymous connection can hand back the binder; it is null
        // if the bind never connects.
        final IBinder[] bound = new IBinder[1];
        // setPackage makes the service intent explicit, as bindService requires.
        app.bindService(new Intent(action).setPackage("standin.market"), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return bound[0];
    }

    @Test
    public void anOrderReachesTheMarketAndIsAnsweredUnpaidByBroadcast() throws Exception {
        StandIns.install(OrderService.class, InAppOrderAidl.class.getName());
        StandIns.install(QueryService.class, InAppQueryAidl.class.getName());
        final List<String> results = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("BILLINGRESULT"));
            }
        }, new IntentFilter("com.sylavia.android.market2.billing.IN_APP_NOTIFY"), Context.RECEIVER_EXPORTED);

        assertNotNull(InAppQueryAidl.Stub.asInterface(bind(InAppQueryAidl.class.getName())));
        InAppOrderAidl order = InAppOrderAidl.Stub.asInterface(bind(InAppOrderAidl.class.getName()));
        // orderRequest returns 1 when it accepts the order; the outcome comes later as a
        // broadcast.
        assertEquals(1, order.orderRequest(new JSONObject().put("packageName", app.getPackageName())
                .put("productID", "p1").put("SPID", "sp1").put("transactionID", "sp1-1").toString()));
        // The broadcast is delivered through the main looper, so results stays empty until this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        JSONObject result = new JSONObject(results.get(0));
        assertEquals("1", result.getString("code"));
        assertEquals("sp1-1", result.getString("transactionID"));
    }
}
