/*
 * Native-extension function that replaces the stored WanMei SDK with a new one for this activity
 * and starts its init. It reports only the result text as an initOfWanMeiCb event.
 */
package com.daltenex.android.java.functions.wanmei;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.SPID;
import com.altenex.youchangsdk.handle.InitHandle;

public class InitOfWanMei implements FREFunction{
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// The constructor throws if the appid fails its check, and then nothing is stored.
		WanMeiConstant.getInstance().setAlteNexSDK(new AlteNexSDK(context
				.getActivity(), SPID.WANMEI, 924621579,context.getActivity().getPackageName()));
		WanMeiConstant.getInstance().getAlteNexSDK().initService(new InitHandle() {
			@Override
			public void onHandle(int code, String result) {
				context.dispatchStatusEventAsync("initOfWanMeiCb", result);
			}
		});
		return null;
	}
}
