/*
 * Stand-in for HuanUserAuth of the Huan device-auth library (tv.huan.sdk.auth, not to be had). The
 * devices it knows are kept in memory by their Android id: getdevicesinfo answers a known device
 * with its device number, huan id, token and maker; a device it does not know gets device number
 * "000". A test makes a device known with addDevice.
 */
package tv.huan.sdk.auth;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HuanUserAuth {
    private static final Map<String, UserAuth> devices = new HashMap<String, UserAuth>();

    /** Makes a device known, as the Huan account service holds it; its token is issued here. */
    public static synchronized void addDevice(String androidId, String deviceNum, String huanId, String maker) {
        devices.put(androidId, new UserAuth(deviceNum, huanId, UUID.randomUUID().toString(), maker));
    }

    /** A null deviceId means the device the context runs on, by its Android id. */
    public static synchronized UserAuth getdevicesinfo(Context context, String deviceId) {
        String id = deviceId != null ? deviceId
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UserAuth auth = devices.get(id);
        return auth != null ? auth : new UserAuth("000", "", "", "");
    }

    /** Whether an account is known by its huan id (validateType "huanid") or device number ("dnum"). */
    public static synchronized boolean hasAccount(String validateType, String accountID) {
        for (UserAuth auth : devices.values()) {
            if (("huanid".equals(validateType) && auth.getHuanId().equals(accountID))
                    || ("dnum".equals(validateType) && auth.getDeviceNum().equals(accountID))) {
                return true;
            }
        }
        return false;
    }
}
