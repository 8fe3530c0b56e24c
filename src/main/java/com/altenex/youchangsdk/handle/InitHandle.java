/*
 * Callback for initialization: a ResultTag code plus a message.
 */
package com.altenex.youchangsdk.handle;

public interface InitHandle {
	public void onHandle(int initResultCode,String initResultMsg);
}
