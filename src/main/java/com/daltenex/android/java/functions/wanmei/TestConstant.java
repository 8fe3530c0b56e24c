package com.daltenex.android.java.functions.wanmei;

/**
 * Test values of the WanMei platform (its appid, channel, key and secret); nothing reads them.
 */
public final class TestConstant {

	/** 测试APPID */
	public static final int PWRD_APPID = 10140;

	/** 渠道号自定义 */
	public static final int PWRD_CHANNELID = 1;

	/** AppKey */
	public static final String PWRD_APPKEY = "YOUR_APP_KEY";

	/** AppSecret */
	public static final String PWRD_APPSECRET = "YOUR_APP_SECRET";

}
