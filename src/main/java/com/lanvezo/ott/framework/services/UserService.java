/*
 * Reads single fields of the user profile from the C service. Each getter makes its own getProfile
 * round trip, casts the returned object to Terminal, and returns one field. Any Throwable,
 * including a null cs() or a null profile object, is caught, and the getter returns null.
 */
package com.lanvezo.ott.framework.services;

import android.util.Log;

import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.aidl.Terminal;
import com.lanvezo.ott.framework.BesTVServicesMgr;

public class UserService extends BaseService{ 

	private static final String TAG = "UserService";
	/**
	 * Process-wide singleton, tied to the manager passed on first creation.
	 */
	private static UserService mInstance = null;
	
	public static UserService getInstance(BesTVServicesMgr csMgr) { 
		if (mInstance == null) {
			mInstance = new UserService(csMgr);
		}
		return mInstance;
	}
	
	protected UserService(BesTVServicesMgr csMgr) {
		super(csMgr);
	}
	
	/**
	 * 获取用户ID
	 * @return 用户ID
	 */
	public String getUserID() {
		Log.d(TAG, "enter getUserID");
		String result = null;
		try {
			// When not connected, cs() is null and this line throws a NullPointerException. The
			// catch below turns it into a null result.
			OttResult ottResult = cs().getProfile();
			if (ottResult != null) {
				Terminal cresult = (Terminal) ottResult.getObj();
				// If OttResult holds no object, cresult is null and the NullPointerException here
				// also yields null.
				result = cresult.getUserID();
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		Log.d(TAG, "leave getUserID, return " + result);
		return result;
	}

	/**
	 * 获取用户分组
	 * @return 用户分组
	 */
	public String getUserGroup() {
		Log.d(TAG, "enter getUserGroup");
		String result = null;
		try {
			OttResult ottResult = cs().getProfile();
			if (ottResult != null) {
				Terminal cresult = (Terminal) ottResult.getObj();
				result = cresult.getUserGroup();
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		Log.d(TAG, "leave getUserGroup, return " + result);
		return result;
	}
	
	/**
	 * 获取用户Token
	 * @return 用户Token
	 */
	public String getUserToken() {
		Log.d(TAG, "enter getUserToken");
		String result = null;
		try {
			OttResult ottResult = cs().getProfile();
			if (ottResult != null) {
				Terminal cresult = (Terminal) ottResult.getObj();
				result = cresult.getUserToken();
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		// the token itself is not written to the log
		Log.d(TAG, "leave getUserToken, token " + (result == null ? "is null" : "obtained"));
		return result;
	}

	/**
	 * 获取用户分组2
	 * @return 用户分组2
	 */
	public String getUserGroup2() {
		Log.d(TAG, "enter getUserGroup2");
		String result = null;
		try {
			// A separate remote call. Reading several fields costs one getProfile per getter, and
			// the values may come from different profile reads.
			OttResult ottResult = cs().getProfile();
			if (ottResult != null) {
				Terminal cresult = (Terminal) ottResult.getObj();
				result = cresult.getUserGroup2();
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		Log.d(TAG, "leave getUserGroup, return " + result);
		return result;
	}
}
