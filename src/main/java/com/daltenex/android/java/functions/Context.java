/*
 * Holds the shared state that the payment and login functions reach through one lazily created
 * instance. It keeps handles to the service manager, the user service, the wallet payment object
 * and its last result, two account strings, a billing receiver, and the two in-app AIDL proxies.
 * Each proxy is filled and cleared by its own ServiceConnection callback. A synchronized map from
 * trade id to status string lets a caller start a payment and later read its status by id.
 */
package com.daltenex.android.java.functions;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lanvezo.ott.epay.pay.BestvWalletPay;
import com.lanvezo.ott.epay.service.BesTVpayResult;
import com.lanvezo.ott.framework.BesTVServicesMgr;
import com.lanvezo.ott.framework.services.UserService;
import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.daltenex.android.java.functions.chinaTelecom.BillingResultReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * @see 上下文，子模块间共享资源
 */
public class Context {
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static Context context;
	private BesTVServicesMgr besTVServicesMgr = null;
	private UserService userOfBesTV = null;
	private BesTVpayResult besTVpayResult = null;
	private BestvWalletPay bestvWalletPay = null;
	private String accountOfChinaTelecomOfZheJiangCb = null;
	private String baseUrlOfChinaTelecomOfZheJiangCb = null;
	private InAppOrderAidl buyInAppService = null;
	/**
	 * When a bind made with this connection succeeds, the binder is wrapped as an InAppOrderAidl
	 * proxy and stored in buyInAppService. On disconnect the field is cleared, so
	 * getBuyInAppService returns null until a new bind succeeds.
	 */
	private ServiceConnection buyInAppConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			buyInAppService = InAppOrderAidl.Stub.asInterface(service);
			Log.d("buyInAppConn", "InAppOrderAidl --> Bind Success:"
					+ buyInAppService);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			buyInAppService = null;
		}
	};

	private InAppQueryAidl queryInAppService = null;
	/**
	 * Works the same way as buyInAppConn, but for the query proxy held in queryInAppService.
	 */
	private ServiceConnection queryInAppConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			queryInAppService = InAppQueryAidl.Stub.asInterface(service);
			Log.d("queryInAppConn", "InAppQueryAidl --> Bind Success:"
					+ queryInAppService);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			queryInAppService = null;
		}
	};

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static Context getInstance() {
		if (context ==null) {
			context = new Context();
		}
		return context;
	}

	/**
	 * Returns the stored status for tradeId, or "invalidate" when no entry exists. For example,
	 * after Pay stores "wait" under 4711 this returns "wait", while an id never stored returns
	 * "invalidate". It locks the same monitor as setResultByTradeId.
	 */
	public synchronized String getResultByTradeId(int tradeId) {
		String rt = resultMap.get(tradeId);
		if (rt == null) {
			rt = "invalidate";
		}
		return rt;
	}

	public synchronized void setResultByTradeId(int tradeId, String result) {
		resultMap.put(tradeId, result);
	}

	/**
	 * Maps trade id to status string. It is declared below the methods but initialised during
	 * construction, so it exists before any of them runs.
	 */
	private Map<Integer, String> resultMap = new HashMap<Integer, String>();

	public BestvWalletPay getBestvWalletPay() {
		return bestvWalletPay;
	}

	public void setBestvWalletPay(BestvWalletPay bestvWalletPay) {
		this.bestvWalletPay = bestvWalletPay;
	}

	public BesTVpayResult getBesTVpayResult() {
		return besTVpayResult;
	}

	public void setBesTVpayResult(BesTVpayResult besTVpayResult) {
		this.besTVpayResult = besTVpayResult;
	}

	public UserService getUserOfBesTV() {
		return userOfBesTV;
	}

	public void setUserOfBesTV(UserService userOfBesTV) {
		this.userOfBesTV = userOfBesTV;
	}

	public BesTVServicesMgr getBesTVServicesMgr() {
		return besTVServicesMgr;
	}

	public void setBesTVServicesMgr(BesTVServicesMgr besTVServicesMgr) {
		this.besTVServicesMgr = besTVServicesMgr;
	}
	
	public String getAccountOfChinaTelecomOfZheJiangCb() {
		return accountOfChinaTelecomOfZheJiangCb;
	}

	public void setAccountOfChinaTelecomOfZheJiangCb(
			String accountOfChinaTelecomOfZheJiangCb) {
		this.accountOfChinaTelecomOfZheJiangCb = accountOfChinaTelecomOfZheJiangCb;
	}

	public String getBaseUrlOfChinaTelecomOfZheJiangCb() {
		return baseUrlOfChinaTelecomOfZheJiangCb;
	}

	public void setBaseUrlOfChinaTelecomOfZheJiangCb(
			String baseUrlOfChinaTelecomOfZheJiangCb) {
		this.baseUrlOfChinaTelecomOfZheJiangCb = baseUrlOfChinaTelecomOfZheJiangCb;
	}

	public InAppOrderAidl getBuyInAppService() {
		return buyInAppService;
	}

	public void setBuyInAppService(InAppOrderAidl buyInAppService) {
		this.buyInAppService = buyInAppService;
	}

	public ServiceConnection getBuyInAppConn() {
		return buyInAppConn;
	}

	/**
	 * A replacement connection updates buyInAppService only if it calls setBuyInAppService itself,
	 * because the built-in callbacks write that field directly.
	 */
	public void setBuyInAppConn(ServiceConnection buyInAppConn) {
		this.buyInAppConn = buyInAppConn;
	}

	public InAppQueryAidl getQueryInAppService() {
		return queryInAppService;
	}

	public void setQueryInAppService(InAppQueryAidl queryInAppService) {
		this.queryInAppService = queryInAppService;
	}

	public ServiceConnection getQueryInAppConn() {
		return queryInAppConn;
	}

	public void setQueryInAppConn(ServiceConnection queryInAppConn) {
		this.queryInAppConn = queryInAppConn;
	}
	/**
	 * Stays null until setBillingReceiver is called.
	 */
	private BillingResultReceiver billingReceiver	 = null;

	public BillingResultReceiver getBillingReceiver() {
		return billingReceiver;
	}

	public void setBillingReceiver(BillingResultReceiver billingReceiver) {
		this.billingReceiver = billingReceiver;
	}

	
}
