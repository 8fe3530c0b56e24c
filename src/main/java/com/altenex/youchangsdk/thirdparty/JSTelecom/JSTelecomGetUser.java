/*
 * Logs in with a device-derived identifier instead of a server account. getUser takes the id from
 * getUDID, stores it in AlteNexSDK, starts the login statistics report and reports success
 * synchronously, with no failure path. getUDID caches the id in a field and in a private
 * preferences file, so the same value comes back across calls and app restarts.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class JSTelecomGetUser extends GetUser{
	private final String PREFS_FILE = "gank_device_id.xml";
	private final String PREFS_DEVICE_ID = "gank_device_id";
	private String uuid;
	
	@Override
	public void getUser(UserHandle userHandle) {
		Account account=new Account();
		account.setUserAccount(getUDID());
		// Stored before sendHttpLogin because the report thread reads the account from AlteNexSDK.
		AlteNexSDK.setUserAccount(account.getUserAccount());
		HttpServer.sendHttpLogin();
		userHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK,account);
	}

	/**
	 * Resolution order: the cached field, then the preferences entry, then ANDROID_ID, then a UUID
	 * derived from the telephony device id, then a random UUID. A freshly computed value is
	 * written back to preferences.
	 */
	private String getUDID() {
	    if (uuid == null) {
	        // Double-checked lock on the activity's Class object, so concurrent first calls
	        // compute and store a single id.
	        synchronized (AlteNexSDK.getGameActivity().getClass()) {
	            if (uuid == null) {
	                final SharedPreferences prefs = AlteNexSDK.getGameActivity().getSharedPreferences(
	                        PREFS_FILE, Context.MODE_PRIVATE);
	                final String id = prefs.getString(PREFS_DEVICE_ID, null);

	                if (id != null) {
	                    // Use the ids previously computed and stored in the
	                    // prefs file
	                    uuid = id;

	                } else {

	                    final String androidId = Settings.Secure.getString(AlteNexSDK.getGameActivity()
	                            .getContentResolver(), Settings.Secure.ANDROID_ID);

	                    // Use the Android ID unless it's broken, in which case
	                    // fallback on deviceId,
	                    // unless it's not available, then fallback on a random
	                    // number which we store
	                    // to a prefs file
	                    try {
	                        // An ANDROID_ID equal to this fixed value is rejected, and the
	                        // telephony device id path is used instead.
	                        if (!"9774d56d682e549c".equals(androidId)) {
	                            uuid = androidId;
	                        } else {
	                            final String deviceId = ((TelephonyManager) AlteNexSDK.getGameActivity()
	                                    .getSystemService(Context.TELEPHONY_SERVICE))
	                                    .getDeviceId();
	                            // nameUUIDFromBytes yields the same UUID for the same device id,
	                            // so the result is reproducible. A random UUID differs on each
	                            // computation and persists only through the preferences entry.
	                            uuid = deviceId != null ? UUID
	                                    .nameUUIDFromBytes(deviceId
	                                            .getBytes("utf8")).toString() : UUID
	                                    .randomUUID().toString();
	                        }
	                    } catch (final UnsupportedEncodingException e) {
	                        // The checked encoding exception is rethrown unchecked, so it escapes
	                        // getUser instead of reaching the UserHandle.
	                        throw new RuntimeException(e);
	                    }

	                    // Write the value out to the prefs file
	                    prefs.edit()
	                            .putString(PREFS_DEVICE_ID, uuid)
	                            .commit();
	                }
	            }
	        }
	    }
	    return uuid; 
	}
}
