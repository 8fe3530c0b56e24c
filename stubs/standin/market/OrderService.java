/*
 * Stand-in for the market app's order service (bound with the action
 * com.sylavia.android.market2.aidl.InAppOrderAidl), which cannot be had here. orderRequest(json)
 * refuses (0) an order that is not JSON or lacks packageName, productID, SPID or transactionID; it
 * accepts (1) the others and answers each later, on the main looper, with the broadcast
 * com.sylavia.android.market2.billing.IN_APP_NOTIFY whose extra BILLINGRESULT is the JSON
 * {"code", "transactionID", "productID"}: code "1" (not paid) unless a test has called
 * setPaying(true), then "0" (paid).
 */
package standin.market;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sylavia.android.market2.aidl.InAppOrderAidl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderService extends Service {
    private boolean mPaying;

    /** Lets the market take the payment of the next orders (true) or not (false, the default). */
    public synchronized void setPaying(boolean paying) {
        mPaying = paying;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new InAppOrderAidl.Stub() {
            @Override
            public int orderRequest(String reqParam) {
                return order(reqParam);
            }
        };
    }

    private synchronized int order(String json) {
        JSONObject order;
        try {
            order = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
        for (String key : new String[] { "packageName", "productID", "SPID", "transactionID" }) {
            if (order.optString(key).isEmpty()) {
                return 0;
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("code", mPaying ? "0" : "1");
        result.put("transactionID", order.optString("transactionID"));
        result.put("productID", order.optString("productID"));
        final Intent notify = new Intent("com.sylavia.android.market2.billing.IN_APP_NOTIFY")
                .putExtra("BILLINGRESULT", new JSONObject(result).toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(notify);
            }
        });
        return 1;
    }
}
