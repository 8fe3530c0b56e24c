/*
 * Initialization that binds to the OTT services and reports success only from the connection
 * callback, so the handle may be called later rather than inside init.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;
import com.lanvezo.ott.framework.BesTVServicesMgr;
import com.lanvezo.ott.framework.IBesTVServicesConnListener;

public class BesTVInitialize extends Initialize {

	@Override
	public void init(final InitHandle initHandle) {
		// 连接百视通OTT服务，连接成功后才算初始化完成
		boolean bound = BesTVServicesMgr.getInstance(AlteNexSDK.getGameActivity()).connect(new IBesTVServicesConnListener() {
			@Override
			public void onBesTVServicesConnected(BesTVServicesMgr client) {
				HttpServer.sendHttpInit();
				initHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
			}
		});
		// A false return is reported as failure at once; on true, success comes only when
		// onBesTVServicesConnected runs, and nothing here reports if it never does.
		if(!bound) {
			initHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_BILLINGPREPARED_FAIL);
		}
	}
}
