package com.altenex.youchangsdk;

import com.altenex.youchangsdk.handle.InitHandle;

public abstract class Initialize {
	/**
	 * Run on a new background thread by AlteNexSDK.initService.
	 */
	public abstract void init(InitHandle initHandle);
}
