/*
 * Starts a wallet payment or recharge. It saves the package name, result listener and request,
 * creates a BesTVWalletService and connects. When the connection arrives, onConnectedListener
 * first registers the listener for results and then sends the pay request, so the result callback
 * is in place before the payment starts. Each tvPay or rechargePay call replaces the saved request
 * and the service object.
 */
package com.lanvezo.ott.epay.pay;

import android.content.Context;
import android.util.Log;

import com.lanvezo.ott.epay.client.BesTVWalletService;
import com.lanvezo.ott.epay.client.BesTVWalletService.BesTVWalletImp;
import com.lanvezo.ott.epay.client.IBesTVWalletServiceCallBackListener;
import com.lanvezo.ott.epay.client.IBesTVWalletServiceConnectedListener;
import com.lanvezo.ott.epay.service.BesTVpayRequest;

/**
 * 百视通钱包类
 *
 */
public class BestvWalletPay 
{
	/**
	 * 包名
	 */
	private String paypackageName;
	
	/**
	 * 客户端连接回调
	 */
	private IBesTVWalletServiceCallBackListener payonCallBackListener;
	
	/**
	 * 钱包请求
	 */
	private BesTVpayRequest payreq;
	
	/**
	 * 上下文内容
	 */
	private Context paycontext;
	
	/**
	 *  百视通钱包服务
	 */
	private BesTVWalletService paybws;
	
	/**
	 * 百视通钱包服务内部类
	 */
	private BesTVWalletImp paymIWalletService;
	/**
	 * 连接成功回调
	 */
	private IBesTVWalletServiceConnectedListener onConnectedListener= new IBesTVWalletServiceConnectedListener() {
		

		@Override
		public void onBesTVWalletServiceConnected(BesTVWalletImp service) {
			// Kept so that unregisterCallback can reach the service later.
			paymIWalletService = service;
			// payonCallBackListener is passed where an ICallBack.Stub is expected, so the listener
			// is a Binder callback that the remote side calls with the result.
			paymIWalletService.registerCallback(paypackageName, payonCallBackListener);
			paymIWalletService.pay(paypackageName, payreq);
			
			Log.d("=================pay============================","");
		}
	};
	
	/**
	 * 调用电视钱包代码
	 * @param packageName 包命
	 * @param onCallBackListener 回调
	 * @param req 钱包请求
	 * @param context 上下文内容
	 */
	public Boolean tvPay(String packageName,IBesTVWalletServiceCallBackListener onCallBackListener,BesTVpayRequest req,Context context) {
		// These must be set before connect, because onConnectedListener reads them when the
		// service connects, which can be much later.
		this.paypackageName = packageName;
		this.payonCallBackListener = onCallBackListener;
		this.payreq = req;
		this.paycontext = context;
		
		paybws = new BesTVWalletService(context);
		// Returns false when no wallet service is installed or the bind fails; the payment itself
		// is only sent after the connection.
		return paybws.connect(onConnectedListener);
		
	}
	/**
	 * 调用电视钱包代码
	 * @param packageName 包命
	 * @param onCallBackListener 回调
	 * @param orderAmt 充值款
	 * @param context 上下文内容
	 */
	public Boolean rechargePay(String packageName,IBesTVWalletServiceCallBackListener onCallBackListener,String orderAmt,Context context) {
		this.paypackageName = packageName;
		this.payonCallBackListener = onCallBackListener;
		// The request is built here instead of being passed in: only the fixed app code and the
		// amount string are set, and other fields keep the defaults of a new BesTVpayRequest.
		this.payreq = new BesTVpayRequest();
		this.payreq.setAppCode("80000001");
		this.payreq.setOrderAmt(orderAmt);
		this.paycontext = context;
		
		paybws = new BesTVWalletService(context);
		return paybws.connect(onConnectedListener);
		
	}
	/**
	 * 断开钱包服务
	 */
	public void disconnectService()
	{
		// Only valid after tvPay or rechargePay has created paybws.
		paybws.disconnect();
	}
	
	/**
	 * 取消注册回调
	 * @param paypackageName
	 * @param onCallBackListener
	 */
	public void unregisterCallback(String paypackageName,IBesTVWalletServiceCallBackListener onCallBackListener){
		// Does nothing until the connection callback has set paymIWalletService.
		if(paymIWalletService != null){
			
			try {
				paymIWalletService.unregisterCallback(paypackageName, onCallBackListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/*
	 * getter
	 */
	public Context getPaycontext() 
	{
		// Each getter returns the state saved by the last tvPay or rechargePay call.
		return paycontext;
	}
	public BesTVWalletImp getPaymIWalletService()
	{
		return paymIWalletService;
	}
	public BesTVWalletService getPaybws() 
	{
		return paybws;
	}
	public IBesTVWalletServiceCallBackListener getPayonCallBackListener()
	{
		return payonCallBackListener;
	}
	public BesTVpayRequest getPayreq()
	{
		return payreq;
	}
	public String getPaypackageName() 
	{
		return paypackageName;
	}
	public IBesTVWalletServiceConnectedListener getOnConnectedListener() 
	{
		return onConnectedListener;
	}

}
