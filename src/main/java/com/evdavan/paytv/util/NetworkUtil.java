package com.evdavan.paytv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	private Context mContext;

	private NetworkUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static NetworkUtil getInstance(Context context) {
		// A new instance on each call. It keeps only the application context, so no activity is
		// held.
		return new NetworkUtil(context);
	}

	/**
	 * 检查网络是否可用; when it is not, the user is told here, so callers only skip their request.
	 */
	public boolean checkNetworkState() {
		if (getNetworkType() == -1) {
			ToastManager.makeToast(mContext, ResourceUtil.getResString("pay_net_error"));
			return false;
		}
		return true;
	}

	/**
	 * @return ConnectivityManager.TYPE_WIFI (1), TYPE_MOBILE (0) and so on; -1: 无网络
	 */
	public int getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not connected also gives -1.
		return networkInfo != null && networkInfo.isConnected() ? networkInfo.getType() : -1;
	}
}
