/*
 * Collects device and SIM identifiers from Android system services and build data, and normalizes
 * each one to a lowercase, uppercase or fixed-length string. The telephony getters turn a
 * SecurityException or a placeholder value into an empty string. The Android ID falls back to a
 * random value that is kept in a static field for the life of the process. getUniqueId hashes the
 * Android ID, device ID and MAC together with Md5Util into one identifier, and the other methods
 * report the carrier, phone number, manufacturer and model.
 */
package com.evdavan.sdktv.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdavan.sdktv.log.Log;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class DeviceUtil {

    /**
     * Logger for the debug output of each identifier in getUniqueId.
     */
    private static Log mLog = Log.getLog(DeviceUtil.class.getCanonicalName());
    /**
     * Random replacement for the Android ID, created lazily by getAndroidId and held only in
     * memory, so a new process draws a new one.
     */
    private static String mRandomAndroidId;

    /**
     * 获得设备的唯一标识
     * 
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A null TelephonyManager would throw here.
        String deviceId;
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // Refused without the phone-state permission, and on Android 10 and later to ordinary apps.
            deviceId = null;
        }

        // An empty value, fifteen zeros or a single zero counts as no ID and gives an empty
        // string; any other value is lowercased.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("000000000000000") && !deviceId.equals("0")) {
            deviceId = deviceId.toLowerCase();
        } else {
            deviceId = "";
        }

        return deviceId;
    }

    /**
     * 获得SIM卡唯一标识
     * 
     * @param context
     * @return
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String subscriberId;
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            subscriberId = null;
        }

        // Same rule as getDeviceId: empty or zero placeholder values give an empty string, and
        // others are lowercased.
        if (!TextUtils.isEmpty(subscriberId) && !subscriberId.equals("000000000000000") && !subscriberId.equals("0")) {
            subscriberId = subscriberId.toLowerCase();
        } else {
            subscriberId = "";
        }

        return subscriberId;
    }

    /**
     * 获取设备的MAC地址
     * 
     * @param context
     * @return
     */
    public static String getMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            String macAddress = wifiInfo.getMacAddress();

            if (TextUtils.isEmpty(macAddress)) {
                return "";
            } else {
                // Colons are stripped and letters uppercased, so six colon-separated hex pairs
                // become 12 uppercase hex characters.
                macAddress = macAddress.replace(":", "");

                if (TextUtils.isEmpty(macAddress)) {
                    return "";
                } else {
                    macAddress = macAddress.toUpperCase();
                }
            }

            return macAddress;

        } else {
            return "";
        }
    }

    /**
     * 获取设备的AndroidId
     * 
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null, blocklisted or shorter-than-15 value is replaced by 64 random bits in hex, drawn
        // once, so every call in the process gives the same result.
        if (ANDROID_ID == null || ANDROID_ID.equals("9774d56d682e549c") || ANDROID_ID.length() < 15) {
            if (mRandomAndroidId == null) {
                SecureRandom random = new SecureRandom();
                // 64 random bits printed in base 16 give at most 16 hex digits; leading zeros are
                // dropped, so the string can be shorter.
                mRandomAndroidId = new BigInteger(64, random).toString(16);
            }
            ANDROID_ID = mRandomAndroidId;
        }

        return ANDROID_ID;
    }

    /**
     * 获取运营商标识
     * 
     * @param context
     * @return
     */
    public static String getDeviceCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String virtualId = "";

        // The SIM operator code is compared with fixed values, and an empty or unmatched code
        // falls through to "other".
        if (telephonyManager.getSimOperator().equals("46000") || telephonyManager.getSimOperator().equals("46002") || telephonyManager.getSimOperator().equals("46007")) {
            virtualId = "cm"; // 中国移动
        } else if (telephonyManager.getSimOperator().equals("46001")) {
            virtualId = "cu";
        } else if (telephonyManager.getSimOperator().equals("46003")) {
            virtualId = "ct"; // 中国电信
        } else {
            virtualId = "other";
        }

        return virtualId;
    }

    /**
     * 获取手机号
     * @param context
     * @return
     */
    public static String getPhoneNum(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNum;
        try {
            phoneNum = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            phoneNum = null;
        }
        // Keeps the last 11 characters, so a 14-character number with a country prefix yields its
        // final 11 digits; a shorter or missing number gives null, not the empty string the other
        // getters use.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
            return phoneNum.substring(phoneNum.length() - 11);
        }
        return null;
    }

    /**
     * 由设备构建信息生成的短标识
     */
    public static String getDevIDShort() {
        // Builds a 15-character string, "35" followed by 13 digits, each the length of one Build
        // field modulo 10; for example a BOARD of length 7 adds 7 and a MODEL of length 12 adds 2,
        // so the same build always gives the same value.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13
                                                                                                         // 个位数
        return m_szDevIDShort;
    }

    /**
     * 获取设备唯一标识
     * 
     * @param context
     * @return
     */
    public static String getUniqueId(Context context) {
        mLog.d("AndroidId=" + getAndroidId(context));
        mLog.d("DeviceId=" + getDeviceId(context));
        mLog.d("Mac=" + getMac(context));
        mLog.d("DevIDShort=" + getDevIDShort());
        // The logged UniqueId also includes getDevIDShort, so it differs from the value this
        // method returns.
        mLog.d("UniqueId=" + Md5Util.md5(getAndroidId(context) + getDeviceId(context) + getMac(context) + getDevIDShort()));
        // Each getter is called again here and gives the same values as above.
        return Md5Util.md5(getAndroidId(context) + getDeviceId(context) + getMac(context));
    }

    /**
     * 得到设备厂商
     * 
     * @return
     */
    public static String getDeviceType() {
        // MANUFACTURER is a static field; the Build instance only serves as the receiver for
        // reading it.
        Build build = new Build();
        return build.MANUFACTURER;
    }

    /**
     * 得到设备型号
     * 
     * @return
     */
    public static String getDeviceName() {
        // As in getDeviceType, this reads the static MODEL field.
        Build build = new Build();
        return build.MODEL;
    }
   
}
