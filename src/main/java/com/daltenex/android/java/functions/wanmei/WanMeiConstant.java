/*
 * Lazily created single holder of the AlteNexSDK that the WanMei init function stores and the user
 * function reads; it stays null until init runs.
 */
package com.daltenex.android.java.functions.wanmei;

import com.altenex.youchangsdk.AlteNexSDK;

public class WanMeiConstant {
	private static WanMeiConstant instance;
	private AlteNexSDK ycSdk;

	public static WanMeiConstant getInstance() {
		if (instance == null) {
			instance = new WanMeiConstant();
		}
		return instance;
	}

	public AlteNexSDK getAlteNexSDK() {
		return ycSdk;
	}

	public void setAlteNexSDK(AlteNexSDK yc) {
		this.ycSdk = yc;
	}
}
