/*
 * Binds to a remote wallet service over Android IPC and hands the caller a wrapper for paying and
 * for registering result callbacks once the bind completes. connect finds the installed app that
 * answers the wallet action, stores the listener and binds to that app. When the system reports
 * the connection, the binder becomes mService and the listener receives the BesTVWalletImp
 * instance. BesTVWalletImp forwards each call to mService, so its methods only act between
 * onServiceConnected and disconnect or onServiceDisconnected.
 */
package com.lanvezo.ott.epay.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.lanvezo.ott.epay.service.BesTVpayRequest;
import com.lanvezo.ott.epay.service.IBesTVWalletService;
import com.lanvezo.ott.epay.service.ICallBack;

import java.util.List;

/**
 *
 * 百视通钱包服务类
 */
public class BesTVWalletService{

	private Context mCT								= null;
	
	private IBesTVWalletServiceConnectedListener mListener	= null;
	
	/**
	 * 百视通钱包服务代理
	 */
	private IBesTVWalletService mService			= null;
	
	/**
	 * 百视通钱包调用接口
	 */
	private BesTVWalletImp mImp						= null;
	
	/**
	 * 远程服务连接调用
	 */
	private ServiceConnection mServerConn			= new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
			// mService is set before the listener is told, because the listener may call pay at
			// once through mImp, and mImp reads mService.
			mService = IBesTVWalletService.Stub.asInterface(service);
			if (null != mListener)
			{
				mListener.onBesTVWalletServiceConnected(mImp);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) 
		{
			// After this, BesTVWalletImp calls do nothing until a new connection sets mService
			// again.
			mService = null;
		}
		
	};
	
	/**
	 * 构造
	 * @param context
	 */
	public BesTVWalletService(Context context)
	{
		mCT = context;
		mImp = new BesTVWalletImp();
	}
	
	/**
	 * 连接钱包服务
	 * @param listener 回调
	 * @return
	 */
	public boolean connect(IBesTVWalletServiceConnectedListener listener)
	{
		boolean ret = false;
		// Stored before binding, since onServiceConnected reads it when the connection arrives.
		mListener = listener;
		if (null != mCT)
		{
			Intent intent = new Intent("com.lanvezo.ott.action.epay.service.IBesTVWalletService");
			// Android 5+ binds only explicit service intents: name the app that answers the action
			List<ResolveInfo> hosts = mCT.getPackageManager().queryIntentServices(intent, 0);
			// With no match, nothing is bound and false is returned; with several matches, the
			// first one resolved is used.
			if (hosts != null && hosts.size() > 0)
			{
				intent.setPackage(hosts.get(0).serviceInfo.packageName);
				// true only means the bind was started; the listener is called later, from
				// onServiceConnected.
				ret = mCT.bindService(intent, mServerConn, Context.BIND_AUTO_CREATE);
			}
		}
		return ret;
	}
	
	/**
	 * 断开钱包服务
	 */
	public void disconnect()
	{
		if (null != mCT)
		{
			// Must be the same ServiceConnection that was passed to bindService.
			mCT.unbindService(mServerConn);
		}
	}

	
	
	
	
	
	
	
	
	
	/**
	 * 钱包服务接口类
	 *
	 */
	public class BesTVWalletImp
	{
		
		/**
		 * 支付单笔消费交易
		 * @param packagename 应用包名
		 * @param req 订单信息
		 */
		public void pay(String packagename,BesTVpayRequest req)
		{
			// Calls made before the connection, or after the service drops, are ignored without
			// notice; any failure, RemoteException included, is printed and swallowed.
			if (null != mService)
			{
				try {
					mService.pay(packagename, req);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * 注册交易回调
		 * @param packagename 包名
		 * @param cb 回调
		 */
		public void registerCallback(String packagename,ICallBack.Stub cb)
		{
			if (null != mService)
			{
				try {
					mService.registerCallback(packagename, cb);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * 注销交易回调
		 * @param packagename 包名
		 * @param cb 回调
		 */
		public void unregisterCallback(String packagename,ICallBack.Stub cb)
		{
			if (null != mService)
			{
				try {
					mService.unregisterCallback(packagename, cb);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
