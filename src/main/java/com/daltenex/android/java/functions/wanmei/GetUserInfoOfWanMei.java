/*
 * Native-extension function that requests the user from the SDK stored by InitOfWanMei, which must
 * run first or the lookup hits a null SDK.
 */
package com.daltenex.android.java.functions.wanmei;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;

public class GetUserInfoOfWanMei implements FREFunction{
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		WanMeiConstant.getInstance().getAlteNexSDK().getUser(new UserHandle() {
			@Override
			public void onHandle(int code, String result, Account acc) {
				if (code == 0) {
					// On code 0 the level is the code joined with the account; otherwise it is the
					// code joined with the result text.
					context.dispatchStatusEventAsync("getUserInfoOfWanMeiRt", code+acc.getUserAccount());
				} else {
					context.dispatchStatusEventAsync("getUserInfoOfWanMeiRt", code+result);
				}
			}
		});	
		return null;
	}

}
