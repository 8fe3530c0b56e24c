/*
 * Base class for callers of UserManager, carrying the Context used to bind the service and read
 * the package name; subclasses receive the preparation result and user-id responses.
 */
package com.dradavik.user;

import android.content.Context;

public abstract class UserObserver {
	private Context mContext;
	public UserObserver(Context context){
		mContext = context;
	}
	
	public abstract void onUserPrepared(boolean success);
	public abstract void onGetApplicationUserId(GetApplicationUserIdResponse response);

	Context getContext(){
		return mContext;
	}
}
