/*
 * Starts the LeTV login activity and returns an empty string right away. The login outcome arrives
 * later as status events. Static fields shared with the activity and with GetUserInfoOfLeTVRt
 * carry the user id, the error text and a finished flag. The FREContext kept here is the one the
 * activity uses to dispatch.
 */
package com.daltenex.android.java.functions.LeTV;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * @see 获取用户信息接口，请求打开获取用户信息Activiy
 */
public class GetUserInfoOfLeTV implements FREFunction {
	/**
	 * Written by the login activity; an empty string means no value.
	 */
	public static Boolean getUserInfoOfLeTVActivityFinish = false;
	public static String getUserInfoOfLeTVRt = "";
	public static String getUserInfoOfLeTVCb = "";
	private static FREContext context = null;
	public static FREContext getContext() {
		return context;
	}

	public static void setContext(FREContext context) {
		GetUserInfoOfLeTV.context = context;
	}

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		setContext(context);
		FREObject result = null;
		// Resets the shared results before each login, so outcomes from an earlier run are not
		// dispatched again.
		getUserInfoOfLeTVRt = "";
		getUserInfoOfLeTVCb = "";
		getUserInfoOfLeTVActivityFinish = false;
		Intent intent = new Intent("com.daltenex.android.java.functions.LeTV.GetUserInfoOfLeTVActivity");
		Bundle bundle = new Bundle();
		bundle.putInt("num", 1);
		intent.putExtras(bundle);
		// The activity is resolved by action string; the request code is 1.
		context.getActivity().startActivityForResult(intent, 1);
		try {
			result = FREObject.newObject("");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
