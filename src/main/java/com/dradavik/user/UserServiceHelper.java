/*
 * Shared constants for the user service: bundle keys, the request type, the result codes the
 * service returns, and the API version sent with every remote call.
 */
package com.dradavik.user;

public class UserServiceHelper {
	public static final String USER_KEY_RESPONSE_USER_ID = "USER_ID";	
	public static final String USER_KEY_RESPONSE_USER_TOKEN = "USER_TOKEN";	
	public static final String USER_KEY_RESPONSE_DURATION = "DURATION";	
	public static final int USER_REQUEST_TYPE_GET_USER_ID = 0;
			
	public static final int RESPONSE_RESULT_OK = 0;
	public static final int RESPONSE_RESULT_DEVICE_NOT_GRANTED = 1;
	public static final int RESPONSE_RESULT_APP_INVALID = 2;
	public static final int RESPONSE_RESULT_USER_TOKEN_EXPIRED = 3;
	public static final int RESPONSE_RESULT_USER_TOKEN_EXPIRED_TOO_LONG = 4;
	public static final int RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	/**
	 * Used as the fallback when a bundle has no RESPONSE_CODE entry, so a missing code reads as
	 * failure.
	 */
	public static final int RESPONSE_RESULT_ERROR = 6;
	public static final int RESPONSE_RESULT_VERSION_NOT_SUPPORT = 7;
	public static final int RESPONSE_RESULT_USER_SERVER_UNAVAILABLE = 8;
	
	public static final String USER_KEY_RESPONSE_CODE = "RESPONSE_CODE";
	/**
	 * UserManager.getApiVersion returns this, and it is passed as the first argument of every
	 * IUserService call.
	 */
	public static final int gUSER_API_VERSION = 1;
}
