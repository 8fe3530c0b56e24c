/*
 * Fetches the application user id asynchronously through UserManager. getUser keeps the handle and
 * registers an observer. onUserPrepared asks for the id once the user service reports ready.
 * onGetApplicationUserId maps the response code to a result on the handle, then unregisters and
 * drops the observer, so the next call builds a new one.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.content.Context;

import com.dradavik.user.GetApplicationUserIdResponse;
import com.dradavik.user.UserManager;
import com.dradavik.user.UserObserver;
import com.altenex.youchangsdk.GetUser;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.data.Account;
import com.altenex.youchangsdk.handle.UserHandle;
import com.altenex.youchangsdk.http.HttpServer;

public class OCNGetUser extends GetUser {
	private UserManager mManager = new UserManager();
	private MyObserver mObserver = null;
	private UserHandle userHandle;
	
	public OCNGetUser() {
	}

	@Override
	public void getUser(UserHandle _userHandle) {
		userHandle = _userHandle;
		
		// A repeated call while a request is pending reuses the same observer and registers it
		// again.
		if(mObserver == null) {
			mObserver = new MyObserver(AlteNexSDK.getGameActivity());
		}
		
		mManager.registerObserver(mObserver);
	}
	
	private class MyObserver extends UserObserver {
		public MyObserver(Context context) {
			
			super(context);
		}

		/**
		 * A response code other than the four checked gives the handle no result, but the observer
		 * is still unregistered.
		 */
		@Override
		public void onGetApplicationUserId(GetApplicationUserIdResponse response) {
			int rescode = response.getResponseCode();
			
			Account account = new Account();
			if(rescode == GetApplicationUserIdResponse.USER_RESPONSE_RESULT_OK) {
				// On success only the user id is set; the Account's token stays unset.
				account.setUserAccount(response.getUserId());
				
				AlteNexSDK.setUserAccount(response.getUserId());
		    	HttpServer.sendHttpLogin();
				userHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK, account);
			} else if(rescode == GetApplicationUserIdResponse.USER_RESPONSE_RESULT_APP_INVALID) {
				userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_RESPONSE_RESULT_APP_INVALID, account);
			} else if(rescode == GetApplicationUserIdResponse.USER_RESPONSE_RESULT_FAIL) {
				userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_AUTHENTICATION_FAIL, account);
			} else if(rescode == GetApplicationUserIdResponse.USER_RESPONSE_RESULT_NOT_PREPARED) {
				userHandle.onHandle(ResultTag.FAIL, ResultTag.USER_RESPONSE_RESULT_NOT_PREPARED, account);
			}
			
			mManager.unregisterObserver(mObserver);
			mObserver = null;
		}

		@Override
		public void onUserPrepared(boolean bSuccess) {
			// If preparation fails, no id is requested, the handle gets no result and the observer
			// stays registered.
			if(bSuccess) {
				mManager.getApplicationUserId();
			}
		}
	}
}
