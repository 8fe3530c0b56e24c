/*
 * Native-extension function that asks the shared WangXun SDK for the user and returns null at
 * once; the outcome arrives later as a status event.
 */
package com.daltenex.android.java.functions.wangxun;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;

public class GetUserInfoOfWangXun implements FREFunction{

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// Needs InitOfWangXun to have run first; otherwise getAlteNexSDK returns null and this
		// throws.
		WangXunConstant.getInstance().getAlteNexSDK().getUser(new UserHandle() {
			
			@Override
			public void onHandle(int code, String result, Account acc) {
				if (code==0) {
					// The level is the code joined with the account, so code 0 and account abc
					// give "0abc"; on failure the result text follows the code.
					context.dispatchStatusEventAsync("getUserInfoOfWangXun", code+acc.getUserAccount());
				}else {
					context.dispatchStatusEventAsync("getUserInfoOfWangXun", code+result);
				}
			}
		});
		return null;
	}

}
