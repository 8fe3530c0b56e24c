/*
 * Reads the signed-in user from the OTT user service, which exists only once the services
 * connection made at init is up. Success stores the id and token both in AlteNexSDK and in the
 * returned Account, then sends the login report before calling the handle. Each failure path hands
 * over an Account still holding empty strings.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import android.text.TextUtils;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;
import com.lanvezo.ott.framework.BesTVServicesMgr;
import com.lanvezo.ott.framework.services.UserService;

public class BesTVGetUser extends GetUser {

	@Override
	public void getUser(UserHandle userHandle) {
		Account account = new Account();
		// 未连接OTT服务时为null
		UserService userService = BesTVServicesMgr.getInstance(AlteNexSDK.getGameActivity()).getUserService();
		if(userService == null) {
			userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_RESPONSE_RESULT_NOT_PREPARED, account);
			return;
		}
		String userId = userService.getUserID();
		String userToken = userService.getUserToken();
		// An empty token still passes; only a null token or an empty id counts as an
		// authentication failure.
		if(TextUtils.isEmpty(userId) || userToken == null) {
			userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_AUTHENTICATION_FAIL, account);
		} else {
			// Set before sendHttpLogin runs, so the SDK already holds the new user when the report
			// goes out.
			AlteNexSDK.setUserAccount(userId);
			AlteNexSDK.setUserToken(userToken);
			account.setUserAccount(userId);
			account.setUserToken(userToken);
			HttpServer.sendHttpLogin();
			userHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK, account);
		}
	}
}
