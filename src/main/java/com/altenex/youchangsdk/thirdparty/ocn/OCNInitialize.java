/*
 * Sends the init report through HttpServer and then reports success to the handle at once; there
 * is no platform call and no failure path.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class OCNInitialize extends Initialize {
	private InitHandle initHandle;
	
	public OCNInitialize() {
	}

	@Override
	public void init(InitHandle _initHandle) {
		initHandle = _initHandle;
		HttpServer.sendHttpInit();
	    initHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
	}
}
