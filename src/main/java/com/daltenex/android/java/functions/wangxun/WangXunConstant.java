/*
 * Lazily created single holder of the AlteNexSDK that the WangXun init function stores and the
 * user function reads; it stays null until init runs.
 */
package com.daltenex.android.java.functions.wangxun;

import com.altenex.youchangsdk.AlteNexSDK;

public class WangXunConstant {
	private static WangXunConstant instance;
	private AlteNexSDK ycSdk;
	
	public static WangXunConstant getInstance(){
		if(instance==null){
			instance = new WangXunConstant();
		}
		return instance;
	}
	
	public AlteNexSDK getAlteNexSDK(){
		return ycSdk;
	}
	
	public void setAlteNexSDK(AlteNexSDK yc){
		this.ycSdk = yc;
	}
}
