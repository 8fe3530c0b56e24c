/*
 * Callback for a payment outcome: a ResultTag code and a message, possibly with a detail appended.
 */
package com.altenex.youchangsdk.handle;

public interface PayHandle {
	public void onHandle(int payResultCode,String payResultMsg);
}
