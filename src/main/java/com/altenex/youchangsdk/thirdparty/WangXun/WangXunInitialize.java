/*
 * Initialization with no channel SDK to set up: init sends the init report through HttpServer and
 * then tells the handle it succeeded, synchronously on the calling thread.
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class WangXunInitialize extends Initialize {

	@Override
	public void init(InitHandle initHandle) {
		HttpServer.sendHttpInit();
		initHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
	}
}
