/*
 * Brokers access to a user service bound over Android IPC. Observers register with a context;
 * registration binds the service, and the connection callback stores the remote interface in
 * mIUserService, which every query method shares. getApplicationUserId returns a random request id
 * at once. It does the remote lookup on a worker thread, and a second thread then delivers the
 * response to every registered observer. Observer list changes and notification hold mLock, and a
 * failed bind reports onUserPrepared(false) from a new thread.
 */
package com.dradavik.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

public class UserManager {

	public int getApiVersion(){
		return UserServiceHelper.gUSER_API_VERSION;
	}
	
	/**
	 * Seeded from the clock; only used to build request ids.
	 */
	Random mRandom = new Random(System.currentTimeMillis());
	private static final int THREAD_RUN_TYPE_PREPAREWORK 			= 0;
	private static final int THREAD_RUN_TYPE_GETUSERIDWORK 		= 1;	
	private static final int THREAD_RUN_TYPE_RESPONSEWORK 		= 2;
	private byte[] 					mLock 				= new byte[0];
	private String 					mPackageName 		= "";
	private Vector<UserObserver> 	mObservers 		= new Vector<UserObserver>();
	/**
	 * One live binding per Context; rebinding the same Context replaces and unbinds the earlier
	 * binder.
	 */
	private HashMap<Context,UserServiceBinder> 			mConnectionMap = new HashMap<Context, UserServiceBinder>();
	private IUserService mIUserService;

	/**
	 * Returns the request id immediately; the real user id arrives later through each observer's
	 * onGetApplicationUserId, tagged with this same id. Example: abs(nextInt()) % 16 gives 0 to
	 * 15, written as one hex digit, so the id is 32 characters from 0-9 and A-F. For
	 * Integer.MIN_VALUE, abs stays negative, but it is a multiple of 16, so the digit is 0.
	 */
	public String getApplicationUserId(){
		String tid = "";
		// 32 random hex digits as the request id
		for(int i = 0;i<32;i++){
			tid += Integer.toHexString(Math.abs(mRandom.nextInt())%16).toUpperCase(Locale.CANADA);
		}
		
		WorkThread workThread = new WorkThread(THREAD_RUN_TYPE_GETUSERIDWORK,tid);
		new Thread(workThread).start();

		return tid;
	}
	
	/**
	 * Yields 0 when no service is bound or the remote call fails.
	 */
	private int getExpiresIn(){
		int expiresIn = 0;
		if(mIUserService != null){
			try {
				expiresIn =  mIUserService.getExpiresIn(getApiVersion());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return expiresIn;
	}
	
	private String getUserToken(){
		String u_token = "";
		if(mIUserService != null){
			try {
				u_token = mIUserService.getCurrentToken(getApiVersion());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return u_token;
	}

	/**
	 * Returns "" unless the refresh bundle reports RESPONSE_RESULT_OK; a bundle without a code
	 * counts as RESPONSE_RESULT_ERROR. On success the token is re-read rather than taken from the
	 * bundle.
	 */
	private String refreshUserToken(){
		String u_token = "";
		try {
			if(mIUserService != null){
				String currentToken = mIUserService.getCurrentToken(getApiVersion());
				boolean success = false;
				Bundle bundle = mIUserService.refreshToken(getApiVersion(),currentToken);
				if(bundle != null){
					int rc = bundle.getInt(UserServiceHelper.USER_KEY_RESPONSE_CODE,UserServiceHelper.RESPONSE_RESULT_ERROR);
					if(rc == UserServiceHelper.RESPONSE_RESULT_OK){
						success = true;
					}
				}
				if(success){
					u_token = mIUserService.getCurrentToken(getApiVersion());
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return u_token;		
	}
	
	/**
	 * Refreshes when the current time in seconds is past the service expiry minus 10 seconds.
	 * Example: expiry 1000 and now 995 gives 995 > 990, so it refreshes. If getExpiredTime throws,
	 * expired_time stays 0 and a refresh always follows.
	 */
	private String refreshUserTokenIfNeed(){
		String u_token = "";
		if(mIUserService != null){			
			long current_time = System.currentTimeMillis()/1000;
			int expired_time = 0;
			try {
				expired_time = mIUserService.getExpiredTime(getApiVersion());
				expired_time -= 10;	
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if(current_time > expired_time){
				u_token = refreshUserToken();
			}else{
				u_token = getUserToken();
			}
		}
		return u_token;
	}
	
	/**
	 * Runs on a worker thread. A bound service yields a response flagged true carrying the service
	 * bundle; no service or a RemoteException yields one flagged false with no bundle. Every path
	 * hands delivery to another new thread.
	 */
	private void GetApplicationUserIdWork(String requestId){
		try {
			GetApplicationUserIdResponse response = null;
			if(mIUserService != null){
				String u_token = mIUserService.getCurrentToken(getApiVersion());
	
				Bundle responseBundle = mIUserService.getApplicationUserId(getApiVersion(),mPackageName,u_token);
				response = new GetApplicationUserIdResponse(true, requestId, responseBundle);
			}else{
				response = new GetApplicationUserIdResponse(false, requestId, null);
			}
			if(response != null){
				WorkThread workThread = new WorkThread(THREAD_RUN_TYPE_RESPONSEWORK,response,UserResponse.USER_RESPONSE_RESULT_OK);
				new Thread(workThread).start();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			new Thread(new WorkThread(THREAD_RUN_TYPE_RESPONSEWORK,new GetApplicationUserIdResponse(false, requestId, null),UserResponse.USER_RESPONSE_RESULT_OK)).start();
		}

	}
		
	private void PrepareWork(UserObserver observer,boolean prepareSuccess){		
		observer.onUserPrepared(prepareSuccess);		
	}
	
	
	/**
	 * Observers are notified only when resType equals RESPONSE_RESULT_OK; the callers above pass
	 * USER_RESPONSE_RESULT_OK, and both are 0.
	 */
	private void UserResponseWork(UserResponse response,int resType){
	
		if(resType == UserServiceHelper.RESPONSE_RESULT_OK){
			notifyResponse(UserServiceHelper.USER_REQUEST_TYPE_GET_USER_ID, response);
		}
	}

	/**
	 * Binds through the observer's own Context. If no installed service answers the bind action,
	 * ret is false without calling bindService, and the observer is told of the failure
	 * asynchronously.
	 */
	private boolean bindToService(UserObserver bServiceObserver) {
		UserServiceBinder binder = new UserServiceBinder(bServiceObserver);
		Context context = bServiceObserver.getContext();
		Intent intent = new Intent("gaia.billing.UserService.BIND");
		// Android binds only explicit service intents: name the store package that serves the action
		ResolveInfo store = context.getPackageManager().resolveService(intent, 0);
		boolean ret = store != null && context.bindService(
		                intent.setPackage(store.serviceInfo.packageName),
		                binder,
		                Context.BIND_AUTO_CREATE);
		if(ret){
			UserServiceBinder old = mConnectionMap.put(context, binder);
			if(old != null){
				context.unbindService(old);
			}
		}else{
			
			WorkThread workThread = new WorkThread(THREAD_RUN_TYPE_PREPAREWORK,bServiceObserver,false);
			new Thread(workThread).start();
		}
		
		return ret;
	}
	
    private boolean hasOberver(UserObserver user){
    	return mObservers.contains(user);
    }
    
	private boolean unbindToService(UserObserver bServiceObserver) {	
		Context context = bServiceObserver.getContext();
		if(mConnectionMap.containsKey(context)){
			UserServiceBinder binder = mConnectionMap.get(context);
			context.unbindService(binder);
			mConnectionMap.remove(context);
			return true;
		}else{
			return false;
		}
	}	
	
	class UserServiceBinder implements ServiceConnection {
		private UserObserver mUserObserver = null;
		
		public UserServiceBinder(UserObserver observer){
			mUserObserver = observer;
		}
		public void onServiceConnected (ComponentName name, IBinder service) {
			mIUserService = IUserService.Stub.asInterface(service);
			// Observers unregistered before the connection completes get no prepared callback,
			// though mIUserService is still set.
			if(mUserObserver != null && hasOberver(mUserObserver)){				
				mUserObserver.onUserPrepared(true);
			}
		}
		public void onServiceDisconnected(ComponentName name) {
			mIUserService = null;
		}
	};	
	/**
	 * Called under mLock, so observer callbacks must not call registerObserver or
	 * unregisterObserver from another thread waiting on this lock.
	 */
	public void notifyResponse(int reqType,UserResponse response){
		synchronized (mLock) {
			if(reqType == UserServiceHelper.USER_REQUEST_TYPE_GET_USER_ID){
				int c = mObservers.size();
				for(int i = 0;i<c;i++){
					UserObserver ob = mObservers.elementAt(i);
					ob.onGetApplicationUserId((GetApplicationUserIdResponse)response);
				}				
			}
		}
	}
	
	public boolean registerObserver(UserObserver observer){
		boolean ret = false;
		if(observer != null&&observer.getContext() != null){
			synchronized (mLock) {			
				// The last registered observer's package name is used for every later user-id
				// request.
				mPackageName = observer.getContext().getPackageName();
				if(mObservers.contains(observer)){
					// An observer already in the list is rebound, which unbinds its previous
					// binding for the same Context; a new observer is kept only if the bind
					// succeeded.
					ret = bindToService(observer);
				}else{
					ret = bindToService(observer);
					if(ret){
						mObservers.add(observer);	
					}
				}
			}
		}
		return ret;
	}

	public boolean unregisterObserver(UserObserver observer){
		boolean ret = false;
		if(observer != null&&observer.getContext() != null){
			synchronized (mLock) {		
				if(mObservers.contains(observer)){
					mObservers.remove(observer);	
					ret = unbindToService(observer);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Each constructor sets the fields one run type needs; run dispatches on mRunType and does
	 * nothing for any other value.
	 */
	class WorkThread implements Runnable{
		private int mRunType = -1;
		private int mResType;		
		private String mRequestId = "";
		private UserObserver mObserver = null;
		private boolean mPrepareSuccess = false;
		private UserResponse mResponse;		
		public WorkThread(int runType,UserObserver observer,boolean success){
			mRunType = runType;
			mObserver = observer;
			mPrepareSuccess = success;
		}
		
		public WorkThread(int runType,UserResponse response,int resType){
			mRunType = runType;
			mResponse = response;
			mResType = resType;
		}
		
		public WorkThread(int runType,String reqId){
			mRunType = runType;
			mRequestId = reqId;
		}
				
		@Override
		public void run() {
			switch(mRunType){
			case THREAD_RUN_TYPE_PREPAREWORK:
				PrepareWork(mObserver,mPrepareSuccess);
				break;
			case THREAD_RUN_TYPE_GETUSERIDWORK:
				GetApplicationUserIdWork(this.mRequestId);
				break;
			case THREAD_RUN_TYPE_RESPONSEWORK:
				UserResponseWork(this.mResponse, this.mResType);			
				break;			
			}

		}
	}
		
}
