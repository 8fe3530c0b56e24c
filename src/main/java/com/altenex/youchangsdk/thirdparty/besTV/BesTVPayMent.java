/*
 * Pays for a product through the OTT order service. payMent first authenticates the product,
 * treating an already-ordered product as paid, then places an order. A low-balance reply starts
 * one wallet recharge for the same amount, and the wallet callback places the order again without
 * allowing a second recharge. The fields carry one payment's state across these steps, so a new
 * payMent before the last one finishes replaces them.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;
import com.lanvezo.ott.epay.client.IBesTVWalletServiceCallBackListener;
import com.lanvezo.ott.epay.pay.BestvWalletPay;
import com.lanvezo.ott.epay.service.BesTVpayResult;
import com.lanvezo.ott.framework.BesTVServicesMgr;
import com.lanvezo.ott.framework.services.OrderService;
import com.lanvezo.ott.util.bean.ResultParam;
import com.lanvezo.ott.util.bean.SubsParam;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 鉴权 → 订购 → 余额不足时钱包充值后再订购
 */
public class BesTVPayMent extends PayMent {
	private final String serviceCode = "YOUR_SERVICE_CODE";//业务代码
	private final String productCode = "YOUR_PRODUCT_CODE_";//产品代码，后接金额(元)
	/**
	 * Return codes compared against auth() and order() results; auth codes other than the two AUTH
	 * ones, and order codes other than the two ORDER ones, end as failures carrying the code.
	 */
	private static final int AUTH_NOT_ORDERED = 0;
	private static final int AUTH_ORDERED = 1;
	private static final int ORDER_SUCCESS = 2;
	private static final int ORDER_BALANCE_LOW = 3;

	/**
	 * Set by payMent and read later by order and the wallet callback on the recharge path; they
	 * hold only the latest payment.
	 */
	private int num;
	private PayHandle payHandle;
	private SubsParam subsParam;
	private String timeStamp;
	private BestvWalletPay walletPay;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(int _num, PayHandle _payHandle) {
		num = _num;
		payHandle = _payHandle;
		// 未连接OTT服务时为null
		OrderService orderService = BesTVServicesMgr.getInstance(AlteNexSDK.getGameActivity()).getOrderService();
		if(orderService == null) {
			payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_AUTHENTICATION_NETWORK_EXCEPTION + "not connected");
			return;
		}
		subsParam = new SubsParam();
		subsParam.setServiceCodes(serviceCode);
		// The amount in yuan is appended, so num 6 yields "YOUR_PRODUCT_CODE_6".
		subsParam.setProductCode(productCode + num);
		subsParam.setAuthType(1);
		subsParam.setBizType(2);
		// 鉴权
		int authCode = orderService.auth(subsParam).getReturnCode();
		// Already ordered: success is reported without ordering and without any pay report.
		if(authCode == AUTH_ORDERED) {
			payHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
		} else if(authCode != AUTH_NOT_ORDERED) {
			payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_AUTHENTICATION_SYSTEM_EXCEPTION + authCode);
		} else {
			// The timestamp is made only on this path and reused by order's finish report, so the
			// start and finish reports share it.
			timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
			HttpServer.sendHttpPay(num, HttpConstant.PAY_START, subsParam.getProductCode(), timeStamp);
			// true allows one wallet recharge if the balance turns out too low.
			order(orderService, true);
		}
	}

	// 订购；余额不足时充值一次后再订购
	private void order(OrderService orderService, boolean recharge) {
		// Three outcomes: success sends the finish report, a low balance with recharge allowed
		// hands off to the wallet, and anything else fails with the return code, including a low
		// balance on the retry.
		ResultParam result = orderService.order(subsParam);
		if(result.getReturnCode() == ORDER_SUCCESS) {
			HttpServer.sendHttpPay(num, HttpConstant.PAY_FINISH, subsParam.getProductCode(), timeStamp);
			payHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
		} else if(result.getReturnCode() == ORDER_BALANCE_LOW && recharge) {
			walletPay = new BestvWalletPay();
			// 充值 单位是分
			if(!walletPay.rechargePay(AlteNexSDK.getPackageName(), onCallBackListener, Integer.toString(num * 100), AlteNexSDK.getGameActivity())) {
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_PAYMENT_NETWORK_EXCEPTION + "wallet not found");
			}
		} else {
			payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_SERVER_SYSTEM_EXCEPTION + result.getReturnCode());
		}
	}

	/**
	 * Wallet result handler. It unregisters and disconnects before looking at the result, so every
	 * outcome leaves the wallet detached. Result "0" with an empty or "0" trans state orders again
	 * with recharge false, so a second low balance fails instead of looping; a non-"0" result
	 * fails with that result appended, and any other trans state fails with PAY_FAIL.
	 */
	private IBesTVWalletServiceCallBackListener onCallBackListener = new IBesTVWalletServiceCallBackListener() {
		@Override
		public void getResult(BesTVpayResult res) {
			// 注销回调
			walletPay.unregisterCallback(AlteNexSDK.getPackageName(), this);
			walletPay.disconnectService();
			if(!"0".equals(res.getResult())) {
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_PAYMENT_NETWORK_EXCEPTION + res.getResult());
			} else if(TextUtils.isEmpty(res.getTransState()) || "0".equals(res.getTransState())) {
				// 充值成功，再订购
				order(OrderService.getInstance(BesTVServicesMgr.getInstance(AlteNexSDK.getGameActivity())), false);
			} else {
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_FAIL);
			}
		}
	};
}
