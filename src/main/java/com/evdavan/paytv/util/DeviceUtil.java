/*
 * Gathers identifiers and facts about the device: telephony ids, Wi-Fi MAC, Android id, carrier
 * tag, phone number and build fields. The telephony and MAC getters turn a missing or listed fixed
 * value into an empty string, while getPhoneNum gives null and getAndroidId a random substitute.
 * getUniqueId joins the Android id, device id and MAC and hashes them with Md5Util to form one
 * device key. The only shared state is the random Android id, which getAndroidId creates on first
 * need and then reuses.
 */
package com.evdavan.paytv.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdavan.paytv.log.Log;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class DeviceUtil {
	private static Log mLog = Log.getLog(DeviceUtil.class.getCanonicalName());
	/**
	 * Filled by getAndroidId on first need and kept in memory only, so a new process draws a
	 * different value.
	 */
	private static String mRandomAndroidId;
	/**
	 * 获取设备的唯一标识，deviceId
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// Refused without the phone-state permission, and on Android 10 and later to ordinary apps.
			deviceId = null;
		}
		// Null, empty or either listed fixed value gives an empty string rather than null, so
		// callers can concatenate the result directly.
		if (TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000") || deviceId.equals("0")) {
			return "";
		}

		// Lower-cased so the letter case of the reported id cannot change the hash built from it
		// in getUniqueId.
		return deviceId.toLowerCase();
	}

	/**
	 * 获取用户的唯一标识，subscriberId
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId;
		try {
			subscriberId = tm.getSubscriberId();
		} catch (SecurityException e) {
			subscriberId = null;
		}
		// Same filtering as getDeviceId: a missing value or either listed fixed value becomes an
		// empty string.
		if (TextUtils.isEmpty(subscriberId) || subscriberId.equals("000000000000000") || subscriberId.equals("0")) {
			return "";
		}

		return subscriberId.toLowerCase();
	}

	public static String getMac(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return "";
		} else {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String macAddress = wifiInfo.getMacAddress();
			if (TextUtils.isEmpty(macAddress)) {
				return "";
			} else {
				// Colons are removed and letters upper-cased, so a colon-separated MAC becomes 12
				// hex characters; the second emptiness check covers an input made only of colons.
				macAddress = macAddress.replace(":", "");
				if (TextUtils.isEmpty(macAddress)) {
					return "";
				}
				return macAddress.toUpperCase();
			}
		}

	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null, that one fixed value, or an id shorter than 15 characters is replaced by a random
		// 64-bit value in hex, drawn once, so every call in the process gives the same result.
		if (null == androidId || androidId.equals("9774d56d682e549c") || androidId.length() < 15) {
			if (mRandomAndroidId == null) {
				SecureRandom random = new SecureRandom();
				// The hex form drops leading zeros, so the result can be shorter than 16
				// characters; any value below 2^60 has at most 15.
				mRandomAndroidId = new BigInteger(64, random).toString(16);
			}
			androidId = mRandomAndroidId;
		}

		return androidId;
	}

	public static String getDeviceCarrier(Context context) {
		// Compares the SIM operator code against fixed codes and maps it to one of three short
		// tags, with any unlisted code giving "other".
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 移动
		if (tm.getSimOperator().equals("46000") || tm.getSimOperator().equals("46002")
				|| tm.getSimOperator().equals("46007")) {
			return "cm";
		} else if (tm.getSimOperator().equals("46001")) {
			// 联通
			return "cu";
		} else if (tm.getSimOperator().equals("46003")) {
			// 电信
			return "ct";
		} else {
			return "other";
		}
	}

	/**
	 * 获取手机号码
	 */
	public static String getPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number;
		try {
			number = tm.getLine1Number();
		} catch (SecurityException e) {
			number = null;
		}
		// Keeps only the last 11 characters, so a 14-character number with a 3-character prefix
		// returns its final 11; a shorter or missing number gives null, not an empty string.
		if (!TextUtils.isEmpty(number) && number.length() >= 11) {
			return number.substring(number.length() - 11);
		}
		return null;
	}

	/**
	 * Builds a 15-character digit string: "35" followed by one digit for each of 13 build fields,
	 * that field's length modulo 10, so a 7-character board gives 7 and a 12-character model gives
	 * 2. Devices sharing these build values get the same string.
	 */
	public static String getDevIDShort() {
		return "35" +
				(Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
				(Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
				(Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
				(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
				(Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
				(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
				(Build.USER.length() % 10);
	}

	public static String getUniqueId(Context context) {
		// Each getter is called again for every log line and for the hash; the returned hash
		// covers the Android id, device id and MAC, while the short build id is part of the logged
		// hash only.
		mLog.d("AndroidId=" + getAndroidId(context));
		mLog.d("DeviceId=" + getDeviceId(context));
		mLog.d("Mac=" + getMac(context));
		mLog.d("DevIDShort=" + getDevIDShort());
		mLog.d("UniqueId=" + Md5Util.md5(getAndroidId(context) + getDeviceId(context) + getMac(context) + getDevIDShort()));
		// Each part is read again here.
		return Md5Util.md5(getAndroidId(context) + getDeviceId(context) + getMac(context));
	}

	public static String getDeviceType() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}
}
