/*
 * Authenticates the user from the device info returned by HuanUserAuth. A null, empty or "000"
 * device number reports failure. Otherwise the id and token are stored both in AlteNexSDK and in a
 * new Account, a login is sent through HttpServer, and success is reported with that Account.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;

public class HuanWangGetUser extends GetUser {
	private UserHandle userHandle;
	
	public HuanWangGetUser() {
	}

	@Override
	public void getUser(UserHandle _userHandle) {
		userHandle = _userHandle;
		UserAuth userAuth = HuanUserAuth.getdevicesinfo(AlteNexSDK.getGameActivity(), null);
		String dnumString = userAuth.getDeviceNum();
		Account account = new Account();
		if(dnumString == null || dnumString.equals("000") || dnumString.equals("")) {
			// The Account passed on failure is freshly created, with no id or token set.
			userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_AUTHENTICATION_FAIL, account);
		} else {
			AlteNexSDK.setUserAccount(userAuth.getHuanId());
			AlteNexSDK.setUserToken(userAuth.getHuanToken());
			
			account.setUserAccount(userAuth.getHuanId());
			account.setUserToken(userAuth.getHuanToken());
	    	
	    	HttpServer.sendHttpLogin();
			userHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK, account);
		}
	}
}
