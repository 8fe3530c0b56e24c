/*
 * Base response carrying the request id that pairs it with getApplicationUserId and a result code.
 * Subclasses set both through the protected setters; the code stays 0, which equals
 * USER_RESPONSE_RESULT_OK, until set.
 */
package com.dradavik.user;

public class UserResponse {
	private int mResponseCode;
	private String mRequestId;

    public static int USER_RESPONSE_RESULT_OK = 0;
    
	/**
	 * The failure codes are derived as OK plus 1, 2 and 3, giving 1 to 3.
	 */
	public static int USER_RESPONSE_RESULT_APP_INVALID = USER_RESPONSE_RESULT_OK + 1 ;//FAIL,APPID invalid
	public static int USER_RESPONSE_RESULT_NOT_PREPARED = USER_RESPONSE_RESULT_OK + 2 ;
	public static int USER_RESPONSE_RESULT_FAIL = USER_RESPONSE_RESULT_OK + 3 ;//FAIL, system error

	public UserResponse(){
		
	}
	
	public UserResponse(String requestId){
		mRequestId =requestId;
	}
	
	public String getRequestId() {
		return mRequestId;
	}

	public int getResponseCode() {
		return mResponseCode;
	}
	
	protected void setRequestId(String mRequestId) {
		this.mRequestId = mRequestId;
	}

	protected void setResponseCode(int mResponseCode) {
		this.mResponseCode = mResponseCode;
	}
	

	
}
