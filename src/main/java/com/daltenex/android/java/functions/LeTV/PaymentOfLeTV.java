/*
 * Runs a subscription check, an order and a wallet recharge in sequence. call fills the shared
 * subsParam and authorizes. A code of 0 means not subscribed and leads to order, while 1 means
 * already subscribed. order treats 2 as success and 3 as insufficient balance, which starts a
 * recharge. The recharge callback orders again on a successful transaction. All progress is
 * reported as status events through the FREContext saved by the latest call.
 */
package com.daltenex.android.java.functions.LeTV;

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

/**
 * @see 支付接口，请求进行支付
 */
public class PaymentOfLeTV implements FREFunction {
	/**
	 * Set on each call; the callback and order dispatch through it, so a newer call redirects
	 * events from earlier flows.
	 */
	private FREContext _context;

	private int _num;
	private SubsParam subsParam = new SubsParam();
	private Map<Integer, String> num2ProductCode = null;
	/**
	 * Builds the amount-to-code map only on the first call.
	 */
	private void initConfig() {
		if (num2ProductCode == null) {
			num2ProductCode = new HashMap<Integer, String>();
			num2ProductCode.put(1, "1");
			num2ProductCode.put(5, "5");
			num2ProductCode.put(10, "10");
			num2ProductCode.put(50, "50");
		}
	}

	/**
	 * Creates the wallet object the first time and stores it in Context, so the callback can later
	 * unregister and disconnect it. The amount is sent in hundredths: _num 5 becomes "500".
	 */
	private void needMoney() {
		if (Context.getInstance().getBestvWalletPay() == null) {
			Context.getInstance().setBestvWalletPay(new BestvWalletPay());
		}
		Context.getInstance()
				.getBestvWalletPay()
				.rechargePay("com.lanvezo.testpay", onCallBackListener,
						Integer.toString(_num * 100), _context.getActivity());
	}

	// Payment
	private IBesTVWalletServiceCallBackListener onCallBackListener = new IBesTVWalletServiceCallBackListener() {
		// Stores the result in Context. A result of "0" with an empty or null transState, or with
		// transState "0", counts as success and calls order again. A result of "0" with any other
		// transState reports a failed trade, and any other non-empty result reports a failed
		// operation. A null or empty result sends no event.
		@Override
		public void getResult(BesTVpayResult res) {
			Context.getInstance().setBesTVpayResult(res);
			try {
				Log.d("=================getResult============================",
						res.getResult());
				if (res.getResult() != null && !res.getResult().equals("")) {
					if (res.getResult().equals("0")) {// res.getResult()为0是支付调用成功
														// else失败
						if (res.getTransState() != null
								&& !res.getTransState().equals("")) {
							if (res.getTransState().equals("0")) {// res.getTransState()为0为交易成功否则失败
								_context.dispatchStatusEventAsync(
										"paymentOfBesTV_needMoney", "交易成功");
								order();
							} else {
								_context.dispatchStatusEventAsync(
										"paymentOfBesTV_needMoney", "交易失败");
							}
						} else {
							_context.dispatchStatusEventAsync(
									"paymentOfBesTV_needMoney", "交易成功");
							order();
						}
					} else {
						_context.dispatchStatusEventAsync(
								"paymentOfBesTV_needMoney", "操作失败");
					}
				}
				// Runs after every callback that does not throw, so each recharge ends its
				// registration and connection even on failure.
				if (Context.getInstance().getBestvWalletPay() != null) {
					Context.getInstance().getBestvWalletPay()
							.unregisterCallback("com.lanvezo.testpay",
									onCallBackListener);
					Context.getInstance().getBestvWalletPay()
							.disconnectService();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Codes other than 2 and 3 send no event. Because a successful recharge calls order again, the
	 * cycle of order, recharge and order repeats while the order keeps returning 3.
	 */
	private void order() {
		ResultParam resultParamOfOrder = OrderService.getInstance(
				Context.getInstance().getBesTVServicesMgr())
				.order(subsParam);
		if (resultParamOfOrder.getReturnCode() == 2) {
			// 订购成功
			_context.dispatchStatusEventAsync("paymentOfBesTV_order_cb", "订购成功");
		} else if (resultParamOfOrder.getReturnCode() == 3) {
			// 余额不足
			_context.dispatchStatusEventAsync("paymentOfBesTV_order_cb", "余额不足");
			// 充值，成功订购后调用order
			needMoney();
		}
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		initConfig();
		_context = context;
		// Reset first, so a failed read leaves 0, which would turn into a recharge of "0".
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
		// Fixed service and product codes are written into the shared subsParam, which order
		// reuses later.
		subsParam.setServiceCodes("APPSTORE_SERVICE_IAP_ADNYEJY_HOUR");
		String productCode = num2ProductCode.get(_num);
		subsParam.setProductCode("APPSTORE_IAP_ADNYEJY_HOUR_2240");
		subsParam.setAuthType(1);
		subsParam.setBizType(2);
	    ResultParam resultParamOfAuth = OrderService.getInstance(
				Context.getInstance().getBesTVServicesMgr()).auth(subsParam);

	    // Any code other than 0 or 1 is reported with its raw value.
	    if( resultParamOfAuth.getReturnCode() == 0){
	    	_context.dispatchStatusEventAsync("paymentOfBesTV_auth_cb", "鉴权失败/没有订购");
	    	// 鉴权失败，凭用户对应规则来执行业务，即未订购
	    	order();
	    } else if( resultParamOfAuth.getReturnCode() == 1){
	    	// 鉴权成功，用户已订购
	    	_context.dispatchStatusEventAsync("paymentOfBesTV_auth_cb", "鉴权成功");
	    } else {
	    	_context.dispatchStatusEventAsync("paymentOfBesTV_auth_cb", "resultParamOfAuth.getReturnCode():"+resultParamOfAuth.getReturnCode());
	    }

		FREObject result = null;
		try {
			// Returns true whatever the authorization result; the outcomes travel only as events.
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}
}
