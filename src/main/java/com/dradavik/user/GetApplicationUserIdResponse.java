/*
 * Turns the Bundle from the user service's application user id call into a result code, stored
 * through setResponseCode, and a user id read through getUserId.
 */
package com.dradavik.user;

import android.os.Bundle;

/**
 * 获取appuserid的回复数据信息
 *
 */
public class GetApplicationUserIdResponse extends UserResponse {

	private String mUserId;

	public GetApplicationUserIdResponse(boolean prepared, String requestId, Bundle responseBundle) {
		super(requestId);
		this.mUserId = "";
		// Starting from FAIL covers a null bundle and any response code other than OK or
		// APP_INVALID; a not-prepared flag takes priority over the bundle.
		int result = UserResponse.USER_RESPONSE_RESULT_FAIL;
		if (!prepared)
			result = UserResponse.USER_RESPONSE_RESULT_NOT_PREPARED;
		else if (responseBundle != null) {
			// A bundle without a response code counts as an error, so the result stays FAIL.
			int responseCode = responseBundle.getInt(UserServiceHelper.USER_KEY_RESPONSE_CODE, UserServiceHelper.RESPONSE_RESULT_ERROR);
			if (responseCode == UserServiceHelper.RESPONSE_RESULT_OK) {
				result = UserResponse.USER_RESPONSE_RESULT_OK;
				// The id is replaced only on OK; if the key is absent getString yields null, while
				// every other outcome keeps "".
				mUserId = responseBundle.getString(UserServiceHelper.USER_KEY_RESPONSE_USER_ID);
			} else if (responseCode == UserServiceHelper.RESPONSE_RESULT_APP_INVALID)
				result = UserResponse.USER_RESPONSE_RESULT_APP_INVALID;
		}

		setResponseCode(result);
	}
	/**
	 * 获取返回的userid信息
	 *
	 * @return 用户id
	 */
	public String getUserId() {
		return mUserId;
	}
}
