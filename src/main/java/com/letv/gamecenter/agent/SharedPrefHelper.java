/*
 * Persists the SDK's login token in a private SharedPreferences file behind a lazily created
 * singleton. The Context passed to the first getInstance call opens the file, and contexts passed
 * to later calls are ignored.
 */
package com.letv.gamecenter.agent;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

	private static SharedPrefHelper sharedPrefHelper = null;
	private static final String SP_FILE_NAME = "GAMECENTER_SDK_SP";
	private static SharedPreferences sharedPreferences;

	public synchronized static SharedPrefHelper getInstance(Context context) {
		if (sharedPrefHelper == null) {
			sharedPrefHelper = new SharedPrefHelper(context);
		}
		return sharedPrefHelper;
	}

	private SharedPrefHelper(Context context) {
		sharedPreferences = context.getSharedPreferences(SP_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public void setLoginToken(String loginToken) {
		// commit() writes synchronously; a null token removes the key, so getLoginToken then
		// returns null.
		sharedPreferences.edit().putString("loginToken", loginToken).commit();
	}

	public String getLoginToken() {
		return sharedPreferences.getString("loginToken", null);
	}
}
