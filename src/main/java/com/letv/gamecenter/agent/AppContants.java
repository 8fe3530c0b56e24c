/*
 * Shared keys and codes used by the login Intent exchange and by the results of ranking requests.
 */
package com.letv.gamecenter.agent;

public class AppContants {
	public static final String INTENT_EXTRA_KEY_RESULT_STRING = "INTENT_EXTRA_KEY_RESULT_STRING";
	public static final String INTENT_EXTRA_KEY_FAILED_MSG = "INTENT_EXTRA_KEY_FAILED_MSG";

	/**
	 * onActivityResult matches this request code to recognize the result of the login activity.
	 */
	public static final int REQUEST_CODE_LOGIN = 199111;

	public static final int LOGIN_STATE_SUCCESS = 10;
	public static final int LOGIN_STATE_USER_GIVE_UP = 11;

	public static final int RESULT_STATE_TOKEN_EXPIRED = 0;//返回值为0时 用户需重新登录 调用 logout()；
	public static final int RESULT_STATE_NETWORK_ERROE = 12;
	public static final int RESULT_STATE_UNKNOW = 19;

}
