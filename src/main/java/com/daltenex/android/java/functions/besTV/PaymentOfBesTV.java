/*
 * Buys a fixed subscription product through the services manager's order service. call first
 * authenticates, and orders when authentication returns 0. An order answer of 3 starts a wallet
 * recharge of the requested amount. The recharge result arrives in the wallet callback, which
 * orders again on success, so ordering and recharging can alternate. The fields hold the latest
 * call's amount, context and subscription parameters, and the asynchronous callback reads them
 * later. Status text reaches the caller through the paymentOfBesTV_auth_cb,
 * paymentOfBesTV_order_cb and paymentOfBesTV_needMoney events.
 */
package com.daltenex.android.java.functions.besTV;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.lanvezo.ott.epay.client.IBesTVWalletServiceCallBackListener;
import com.lanvezo.ott.epay.pay.BestvWalletPay;
import com.lanvezo.ott.epay.service.BesTVpayResult;
import com.lanvezo.ott.framework.services.OrderService;
import com.lanvezo.ott.util.bean.ResultParam;
import com.lanvezo.ott.util.bean.SubsParam;
import com.daltenex.android.java.functions.Context;

import java.util.HashMap;
import java.util.Map;

public class PaymentOfBesTV implements FREFunction {
	
	/**
	 * Holds the amount from the latest call. needMoney multiplies it by 100, so an amount of 5
	 * becomes the recharge string "500".
	 */
	private int _num = 0;
	private Map<Integer,String> num2ProductCode = null;
	private FREContext _context;
	/**
	 * Shared by call, order and the wallet callback, so an order started from the callback reuses
	 * the values the most recent call set.
	 */
	private SubsParam subsParam=new SubsParam();

	/**
	 * Every result is first stored in the shared Context. Result "0" with an empty or "0" trans
	 * state counts as success and starts another order. Any other trans state or result reports
	 * failure, and an empty result reports nothing. Any exception raised in the body is caught and
	 * dropped.
	 */
	private IBesTVWalletServiceCallBackListener onCallBackListener = new IBesTVWalletServiceCallBackListener() {

		@Override
		public void getResult(BesTVpayResult res) {
			Context.getInstance().setBesTVpayResult(res);
			try {
				Log.d("=================getResult============================", res.getResult());
				if (res.getResult() == null || res.getResult().equals("")) {
					// 不知道访问结果
				} else {
					if (res.getResult().equals("0")) {
						if (res.getTransState() == null || res.getTransState().equals("")) {
							// 交易成功
							_context.dispatchStatusEventAsync("paymentOfBesTV_needMoney", "交易成功");
							// order may answer 3 again, which starts another recharge through
							// needMoney.
							order();
						} else {
							if (res.getTransState().equals("0")) {
								// 交易成功
								_context.dispatchStatusEventAsync("paymentOfBesTV_needMoney", "交易成功");
								order();
							} else {
								// 交易失败
								_context.dispatchStatusEventAsync("paymentOfBesTV_needMoney", "交易失败");
							}
						}
					} else {
						// 操作失败
						_context.dispatchStatusEventAsync("paymentOfBesTV_needMoney", "操作失败");
					}
				}
				 // 注销回调
				if(Context.getInstance().getBestvWalletPay() !=null){
					// This step runs after whichever branch above was taken, including the
					// empty-result case.
					Context.getInstance().getBestvWalletPay().unregisterCallback(AppId, onCallBackListener);
					Context.getInstance().getBestvWalletPay().disconnectService();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Creates the wallet client on first use and then reuses it from Context. The recharge result
	 * comes back later to onCallBackListener.
	 */
	private void needMoney() {
		if(Context.getInstance().getBestvWalletPay()==null){
			Context.getInstance().setBestvWalletPay(new BestvWalletPay());
		}
		// 充值 单位是分
		Context.getInstance().getBestvWalletPay().rechargePay(AppId
				, onCallBackListener, Integer.toString(_num*100), _context.getActivity());
	}
	
	/**
	 * Builds the amount-to-code table once per instance. Amounts other than 1, 5, 10 and 50 map to
	 * null.
	 */
	private void initConfig(){
		if(num2ProductCode == null){
			num2ProductCode = new HashMap<Integer,String> ();
			num2ProductCode.put(1, "1");
			num2ProductCode.put(5, "5");
			num2ProductCode.put(10, "10");
			num2ProductCode.put(50, "50");
		}
	}
	
	
	/**
	 * Return code 2 reports success and 3 reports a low balance and starts a recharge. Any other
	 * code dispatches no event.
	 */
	private void order(){
		// 购买 
		ResultParam resultParamOfOrder = OrderService.getInstance(Context.getInstance().getBesTVServicesMgr()).order(subsParam);
		if(resultParamOfOrder.getReturnCode()==2){
			_context.dispatchStatusEventAsync("paymentOfBesTV_order_cb", "订购成功");
		}else if(resultParamOfOrder.getReturnCode()==3){
			_context.dispatchStatusEventAsync("paymentOfBesTV_order_cb", "余额不足");
			needMoney();
		}
	}

	/**
	 * Depends on InitOfBesTV having stored the services manager, because both auth and order fetch
	 * it from Context.
	 */
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {

		initConfig();
		
		_context = ctx;
		// The amount is reset here, so an unreadable argument leaves it at 0 rather than the
		// previous call's value. The exceptions below are only printed.
		_num = 0;
		try {
			_num = args[0].getAsInt();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		// 鉴权
		subsParam.setServiceCodes(ServiceCode);
		String productCode = num2ProductCode.get(_num);
		subsParam.setProductCode("APPSTORE_IAP_ADNYEJY_HOUR_2240"); 
		subsParam.setAuthType(1);
		subsParam.setBizType(2);
		// 开始鉴权
		ResultParam resultParamOfAuth = OrderService.getInstance(Context.getInstance().getBesTVServicesMgr()).auth(subsParam);
		
		// Code 0 means not subscribed and goes straight to ordering. Code 1 means already
		// entitled, so nothing more happens. Any other code is passed to the caller as text.
		if(resultParamOfAuth.getReturnCode()==0){
			_context.dispatchStatusEventAsync("paymentOfBesTV_auth_cb", "鉴权失败/没有订购");
			order();
		}else if(resultParamOfAuth.getReturnCode()==1){
			_context.dispatchStatusEventAsync("paymentOfBesTV_auth_cb", "鉴权成功");
		}else{
			_context.dispatchStatusEventAsync("paymentOfBesTV_auth_cb", "resultParamOfAuth.getReturnCode():"+resultParamOfAuth.getReturnCode());
		}

		
		FREObject result = null;
		try {
			// True is returned whatever the authentication and order outcome, since those reach
			// the caller only as status events.
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*AppId替换成自己的appid*/
	private static final String AppId = "com.lanvezo.testpay";
	private static final String ServiceCode = "APPSTORE_SERVICE_IAP_ADNYEJY_HOUR";
	
}
