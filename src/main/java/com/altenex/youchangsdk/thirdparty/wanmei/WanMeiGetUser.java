/*
 * Opens the platform login UI on the main thread and returns at once; the outcome arrives later
 * through the login listener. On success the current account's id and token go into AlteNexSDK and
 * the returned Account, and the login report is sent before the handle is called. Failure and
 * cancel both report USER_LOGIN_FAIL with an empty Account.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import android.app.Activity;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform.ILoginListener;
import com.evdavan.sdktv.EvdavanTVPlatform.LoginType;
import com.evdavan.sdktv.EvdavanTVPlatform.PlatformType;

public class WanMeiGetUser extends GetUser {

	@Override
	public void getUser(final UserHandle userHandle) {
		final Activity activity = AlteNexSDK.getGameActivity();
		// 登录界面需在主线程打开
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EvdavanTVPlatform.getInstance().doLogin(activity, LoginType.WANMEI_LOGIN, new ILoginListener() {
					@Override
					public void onFinishLoginProgress(PlatformType platformType) {
						Account account = new Account();
						if(platformType == PlatformType.PLATFORM_LOGIN_SUCCESS) {
							com.evdavan.sdktv.bean.Account current = EvdavanTVPlatform.getInstance().getCurrentAccount(activity);
							// Concatenating with "" turns the id into a string whatever its type.
							AlteNexSDK.setUserAccount("" + current.getUserId());
							AlteNexSDK.setUserToken(current.getUserToken());
							account.setUserAccount("" + current.getUserId());
							account.setUserToken(current.getUserToken());
							HttpServer.sendHttpLogin();
							userHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK, account);
						} else if(platformType == PlatformType.PLATFORM_LOGIN_FAIL || platformType == PlatformType.PLATFORM_LOGIN_CANCEL) {
							userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_LOGIN_FAIL, account);
						}
					}
				});
			}
		});
	}
}
