/*
 * Stand-in for the TV store app's in-app billing service (bound with the action
 * gaia.billing.InAppBillingService.BIND) and its buy page, which cannot be had here. It answers the
 * transactions that com.dradavik.billing.IBillingService's Proxy writes. Its catalogue holds the
 * consumable products 00000001, 00000005, 00000010, 00000020 and 00000050, each priced at its number
 * in yuan (sent in hundredths). getBuyDemand gives an explicit Intent for the buy page; what the buy
 * page answers comes from buyPageAnswer: "user cancelled" (4, nothing bought) unless a test has called
 * setSelling(true), then a receipt that the store keeps until it is consumed.
 */
package standin.store;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingService extends Service {
    private static final String DESCRIPTOR = "com.dradavik.billing.IBillingService";
    private static final List<String> CATALOGUE = Arrays.asList("00000001", "00000005", "00000010", "00000020",
            "00000050");
    private static final int CONSUMABLE = 2;

    private boolean mSelling;
    private int mOrders;
    /** purchase token -> { package name, receipt JSON, signature } */
    private final Map<String, String[]> mPurchases = new LinkedHashMap<String, String[]>();

    /** Lets the buy page take the payment (true) or not (false, the default). */
    public synchronized void setSelling(boolean selling) {
        mSelling = selling;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code < 1 || code > 5) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                data.readInt(); // api version
                String packageName = data.readString();
                Bundle answer;
                if (code == 1) {
                    answer = answer(0);
                    answer.putIntArray("SUPPORTED_TYPES", new int[] { CONSUMABLE });
                } else if (code == 2) {
                    answer = purchases(packageName, data.readInt(), data.readInt(), data.readInt());
                } else if (code == 3) {
                    answer = consume(packageName, data.readString());
                } else if (code == 4) {
                    answer = details(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                } else {
                    answer = buyDemand(packageName, data.readString(), data.readString(), data.readInt(),
                            data.readString());
                }
                reply.writeNoException();
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
                return true;
            }
        };
    }

    private static Bundle answer(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    private static Bundle details(Bundle query) {
        String[] ids = query != null ? query.getStringArray("PRODUCT_ID_LIST") : null;
        if (ids == null) {
            return answer(6);
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String id : ids) {
            Map<String, Object> product = new LinkedHashMap<String, Object>();
            product.put("state", CATALOGUE.contains(id) ? 1 : 0);
            product.put("productId", id);
            if (CATALOGUE.contains(id)) {
                product.put("type", CONSUMABLE);
                product.put("price", Integer.parseInt(id) * 100);
                product.put("currency", "RMB");
                product.put("title", Integer.parseInt(id) + " yuan");
                product.put("description", "consumable, " + Integer.parseInt(id) + " yuan");
            }
            details.add(new JSONObject(product).toString());
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    private static Bundle buyDemand(String packageName, String productId, String subId, int type, String payload) {
        if (!CATALOGUE.contains(productId) || type != CONSUMABLE) {
            return answer(3);
        }
        Intent page = new Intent().setComponent(new ComponentName("standin.store", "standin.store.BuyPage"));
        page.putExtra("PACKAGE_NAME", packageName).putExtra("PRODUCT_ID", productId)
                .putExtra("DEVELOPER_PAYLOAD", payload);
        Bundle answer = answer(0);
        answer.putParcelable("BUY_DEMAND", page);
        return answer;
    }

    /** What the buy page opened with the BUY_DEMAND Intent answers; the client echoes REQUESTID. */
    public synchronized Intent buyPageAnswer(Intent page) {
        Intent result = new Intent().putExtra("REQUESTID", page.getStringExtra("REQUESTID"));
        if (!mSelling) {
            return result.putExtra("RESPONSE_CODE", 4);
        }
        String packageName = page.getStringExtra("PACKAGE_NAME");
        String productId = page.getStringExtra("PRODUCT_ID");
        String token = UUID.randomUUID().toString();
        Map<String, Object> receipt = new LinkedHashMap<String, Object>();
        receipt.put("orderId", "standin.store." + (++mOrders));
        receipt.put("packageName", packageName);
        receipt.put("productId", productId);
        receipt.put("type", CONSUMABLE);
        receipt.put("purchaseState", 0);
        receipt.put("purchaseToken", token);
        receipt.put("developerId", Math.abs((long) packageName.hashCode()));
        receipt.put("price", Integer.parseInt(productId) * 100);
        receipt.put("currency", "RMB");
        receipt.put("developerPayload", page.getStringExtra("DEVELOPER_PAYLOAD"));
        receipt.put("purchaseTime", System.currentTimeMillis());
        String json = new JSONObject(receipt).toString();
        String signature = digest(json);
        mPurchases.put(token, new String[] { packageName, json, signature });
        return result.putExtra("RESPONSE_CODE", 0).putExtra("PURCHASE_DATA", json).putExtra("SIGNATURE", signature);
    }

    private static String digest(String json) {
        try {
            byte[] sum = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sum);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Bundle consume(String packageName, String token) {
        String[] purchase = mPurchases.get(token);
        if (purchase == null || !purchase[0].equals(packageName)) {
            return answer(2);
        }
        mPurchases.remove(token);
        return answer(0);
    }

    /** The app's unconsumed purchases of the asked type (4: any type), page by page. */
    private synchronized Bundle purchases(String packageName, int type, int pageIndex, int pageSize) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        int skip = pageIndex * pageSize;
        for (String[] purchase : mPurchases.values()) {
            if (purchase[0].equals(packageName) && (type == 4 || type == CONSUMABLE) && data.size() < pageSize
                    && skip-- <= 0) {
                data.add(purchase[1]);
                signatures.add(purchase[2]);
            }
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("SIGNATURE_LIST", signatures);
        return answer;
    }
}
