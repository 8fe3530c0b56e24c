/*
 * Exposes an FRE function that registers a user observer and then reports back through status
 * events. When the user service is prepared, it asks for the application user id and sends
 * "onUserPrepared". When the id response arrives, it sends the response code and the user id as
 * two more events.
 */
package com.daltenex.android.java.functions.The9TV;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dradavik.user.GetApplicationUserIdResponse;
import com.dradavik.user.UserManager;
import com.dradavik.user.UserObserver;

public class GetUserInfoOfThe9TV implements FREFunction {
	private UserManager mManager = new UserManager();
	private MyObserver mObserver = null;
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// The context is overwritten on every call, and the observer's callbacks always dispatch
		// through the latest one.
		_context = context;
		if (mObserver == null) {
			mObserver = new MyObserver(context.getActivity());
		}
		// Registration happens on every call, while the observer object is created only once and
		// reused.
		mManager.registerObserver(mObserver);
		return null;
	}

	class MyObserver extends UserObserver {

		public MyObserver(Context context) {
			super(context);
		}

		// 实现基类的抽象方法
		@Override
		public void onUserPrepared(boolean bSuccess) {
			Log.e("MyObserver", "onUserPrepared=" + bSuccess);
			String requestid = null;
			if (bSuccess) {
				// On failure requestid stays null, and the concatenation below sends the text
				// "null".
				requestid = mManager.getApplicationUserId();
			}

			_context.dispatchStatusEventAsync("onUserPrepared", "" + requestid);
		}

		// 实现基类的抽象方法
		@Override
		public void onGetApplicationUserId(GetApplicationUserIdResponse response) {

			String requestid = response.getRequestId();
			int rescode = response.getResponseCode();
			String userId = response.getUserId();
			Log.d("MyObserver", "getRequestId=" + requestid);
			Log.d("MyObserver", "getResponseCode=" + rescode);
			Log.d("MyObserver", "userid=" + userId);

			// The code is sent before the user id, so a listener receives both events in that
			// order.
			_context.dispatchStatusEventAsync("getUserInfoOfThe9TVResponseCode",
					"" + rescode);
			_context.dispatchStatusEventAsync("getUserInfoOfThe9TVRt", userId);

		}
	}
}
