/*
 * Native-extension function that builds a WangXun AlteNexSDK for the current activity, stores it
 * in WangXunConstant for later functions, and starts its init.
 */
package com.daltenex.android.java.functions.wangxun;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.handle.InitHandle;

/**
 * SDK初始化
 */
public class InitOfWangXun implements FREFunction{

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// Replaces any earlier SDK instance; spid 10007 selects the WangXun implementations in
		// AlteNexSDK.
		WangXunConstant.getInstance().setAlteNexSDK(new AlteNexSDK(
				context.getActivity(), SPID.WANGXUN,
				924621579,context.getActivity().getPackageName()));

		WangXunConstant.getInstance().getAlteNexSDK().initService(new InitHandle() {

			@Override
			public void onHandle(int code, String result) {
				// Only the result text goes out as the level; the code is dropped, so success and
				// failure differ only in that text.
				context.dispatchStatusEventAsync("initOfWangXunCb", result);
			}
		});
		return null;
	}

}
