/*
 * Base type for a platform's user lookup, reporting through UserHandle.
 */
package com.altenex.youchangsdk;

import com.altenex.youchangsdk.handle.UserHandle;

public abstract class GetUser {
	public abstract void getUser(UserHandle userHandle);
}
