/*
 * Holds a user's account id and token for the game; both start as empty strings until a setter
 * replaces them.
 */
package com.altenex.youchangsdk.data;

/**
 * <b>功能描述：</b>用户账号信息，由UserHandle回调给游戏<br>
 */
public class Account {
	private String userAccount = "";//USER ACCOUNT
	private String userToken = "";//USER TOKEN

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
