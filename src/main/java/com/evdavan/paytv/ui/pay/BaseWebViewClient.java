/*
 * Routes page navigations through the subclass's urlIntercept, choosing the hook by platform
 * level: above Honeycomb MR2 shouldOverrideUrlLoading returns its result, while on older platforms
 * onPageStarted calls it and ignores what it returns.
 */
package com.evdavan.paytv.ui.pay;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.paytv.log.Log;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.paytv.util.ResourceUtil;
import com.evdavan.paytv.util.ToastManager;

/**
 * WebView 基础类，用来处理一些网络设置
 */
public abstract class BaseWebViewClient extends WebViewClient {
	private static Log mLog = Log.getLog(BaseWebViewClient.class.getCanonicalName());

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A network type of -1 shows the net-error toast and skips interception for that page.
		if (NetworkUtil.getInstance(view.getContext()).getNetworkType() == -1) {
			ToastManager.makeToast(view.getContext(), (ResourceUtil.getResString("pay_net_error")));
		} else if (!isAfterHoneycomb()) {
			urlIntercept(view, url);
		} 
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		mLog.d(url);
		// On newer platforms, returning true from urlIntercept keeps the WebView from loading that
		// URL itself.
		return isAfterHoneycomb()?urlIntercept(view, url):super.shouldOverrideUrlLoading(view, url);
	}
	
	private boolean isAfterHoneycomb() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2;
	}
	
	public abstract boolean urlIntercept(WebView view, String url);
}
