/*
 * Re-sends the stored LeTV login outcome when asked. Once the login activity has finished, it
 * dispatches the error text and the user id as separate events, each only when non-empty, and
 * returns an empty string. Nothing is cleared, so repeated calls repeat the same events.
 */
package com.daltenex.android.java.functions.LeTV;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * @see 获取用户信息结果，派发已获取的用户信息
 */
public class GetUserInfoOfLeTVRt implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		if (GetUserInfoOfLeTV.getUserInfoOfLeTVActivityFinish) {
			if (!GetUserInfoOfLeTV.getUserInfoOfLeTVCb.equals("")) {
				context.dispatchStatusEventAsync("getUserInfoOfLeTVCb",
						GetUserInfoOfLeTV.getUserInfoOfLeTVCb);
			}
			if (!GetUserInfoOfLeTV.getUserInfoOfLeTVRt.equals("")) {
				context.dispatchStatusEventAsync("getUserInfoOfLeTVRt",
						GetUserInfoOfLeTV.getUserInfoOfLeTVRt);
			}
		}
		try {
			result = FREObject.newObject("");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
