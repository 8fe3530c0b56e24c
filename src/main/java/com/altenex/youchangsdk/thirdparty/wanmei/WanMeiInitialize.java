/*
 * Registers the app id, key and channel number with the platform on the game activity, then sends
 * the init report and reports success; nothing from initAppInfo is checked, so the handle receives
 * SUCCESS once it returns.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;
import com.evdavan.sdktv.EvdavanTVPlatform;

public class WanMeiInitialize extends Initialize {
	/** 测试APPID */
	private static final int PWRD_APPID = 10140;
	/** 渠道号自定义 */
	private static final int PWRD_CHANNELID = 1;
	/** AppKey */
	private static final String PWRD_APPKEY = "YOUR_APP_KEY";

	@Override
	public void init(InitHandle initHandle) {
		EvdavanTVPlatform.getInstance().initAppInfo(AlteNexSDK.getGameActivity(), PWRD_APPID, PWRD_APPKEY, PWRD_CHANNELID);
		HttpServer.sendHttpInit();
		initHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
	}
}
