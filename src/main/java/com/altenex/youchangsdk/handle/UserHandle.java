/*
 * Callback for login, carrying a ResultTag code, a message and the resulting Account.
 */
package com.altenex.youchangsdk.handle;

import com.altenex.youchangsdk.data.Account;

public interface UserHandle {
	public void onHandle(int getUserResultCode,String getUserResultMsg,Account account);
}
