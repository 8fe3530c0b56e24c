/*
 * Stand-in for the Huan pay plugin app (package tv.huan.sdk.pay2, service action
 * tv.huan.sdk.pay2.MainServer): the binder its service hands out. pay and recharge check the order
 * they are sent (a yyyyMMddHHmmss time; appSerialNo, appPayKey, a productPrice in fen and the key
 * pair of CertificateUtils), keep it in memory and answer through the callback: 2 "unpaid" by
 * default, 1 "paid" only after a test's own setPays(true). payOrderState answers a kept order's
 * state (1 paid, 2 failed, 0 no such order); userAccount answers 1 when the Huan device auth knows
 * the account, else 0.
 */
package tv.huan.sdk.pay2;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import tv.huan.pay.certificateSign.CertificateUtils;
import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.pay2.aidl.PayRomoteCallback;
import tv.huan.sdk.pay2.aidl.RechargeRomoteCallback;
import tv.huan.sdk.pay2.aidl.RomoteInterface;

public class PayPlugin extends RomoteInterface.Stub {
    private final Map<String, String> orders = new HashMap<String, String>();
    private boolean pays;

    /** Only a test's own call makes the plugin pay. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    @Override
    public void pay(PayRomoteCallback callback, String time, String parameter) throws RemoteException {
        String log = order(time, parameter);
        callback.callback("paid".equals(log) ? 1 : 2, log);
    }

    @Override
    public void recharge(RechargeRomoteCallback callback, String time, String parameter) throws RemoteException {
        String log = order(time, parameter);
        callback.callback("paid".equals(log) ? 1 : 2, log);
    }

    @Override
    public synchronized String payOrderState(String parameter) {
        Map<String, String> p = parse(parameter);
        String state = orders.get(p.get("appSerialNo") + "&" + p.get("appPayKey"));
        return state != null ? state : "0";
    }

    @Override
    public String userAccount(String parameter) {
        Map<String, String> p = parse(parameter);
        return HuanUserAuth.hasAccount(p.get("validateType"), p.get("accountID")) ? "1" : "0";
    }

    // the answer's text: "paid", "unpaid", or what is wrong with the order
    private synchronized String order(String time, String parameter) {
        Map<String, String> p = parse(parameter);
        CertificateUtils keys = new CertificateUtils();
        String order = p.get("appSerialNo") + "&" + p.get("appPayKey");
        if (time == null || !time.matches("\\d{14}")) {
            return "invalid time";
        } else if (p.get("appSerialNo") == null || p.get("appPayKey") == null) {
            return "missing appSerialNo or appPayKey";
        } else if (p.get("productPrice") == null || !p.get("productPrice").matches("[1-9]\\d*")) {
            return "invalid productPrice";
        } else if (!keys.getPublicKey().equals(p.get("publicKey")) || !keys.getPrivateKey().equals(p.get("privateKey"))) {
            return "invalid certificate";
        } else if (orders.containsKey(order)) {
            return "duplicate appSerialNo";
        }
        orders.put(order, pays ? "1" : "2");
        return pays ? "paid" : "unpaid";
    }

    private static Map<String, String> parse(String parameter) {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : parameter.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                p.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return p;
    }
}
