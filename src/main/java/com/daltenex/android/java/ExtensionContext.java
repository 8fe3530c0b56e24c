/*
 * Exposes a fixed set of native functions to the calling runtime through an FREContext. The
 * runtime looks each function up by string name in the map that getFunctions builds. That map
 * holds four general functions: reboot, pay, init and payment-result query. It also holds eight
 * provider groups, each with an init, a user-info call and a payment call, and one group has an
 * extra "Rt" user-info variant. No state is kept between calls.
 */
package com.daltenex.android.java;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.daltenex.android.java.functions.AppReboot;
import com.daltenex.android.java.functions.Init;
import com.daltenex.android.java.functions.LeTV.GetUserInfoOfLeTV;
import com.daltenex.android.java.functions.LeTV.GetUserInfoOfLeTVRt;
import com.daltenex.android.java.functions.LeTV.InitOfLeTV;
import com.daltenex.android.java.functions.LeTV.PaymentOfLeTV;
import com.daltenex.android.java.functions.Pay;
import com.daltenex.android.java.functions.QueryPaymentResult;
import com.daltenex.android.java.functions.The9TV.GetUserInfoOfThe9TV;
import com.daltenex.android.java.functions.The9TV.InitOfThe9TV;
import com.daltenex.android.java.functions.The9TV.PaymentOfThe9TV;
import com.daltenex.android.java.functions.besTV.GetUserInfoOfBesTV;
import com.daltenex.android.java.functions.besTV.InitOfBesTV;
import com.daltenex.android.java.functions.besTV.PaymentOfBesTV;
import com.daltenex.android.java.functions.chinaTelecom.GetUserInfoOfChinaTelecom;
import com.daltenex.android.java.functions.chinaTelecom.InitOfChinaTelecom;
import com.daltenex.android.java.functions.chinaTelecom.PaymentOfChinaTelecom;
import com.daltenex.android.java.functions.chinaTelecomOfZheJiang.GetUserInfoOfChinaTelecomOfZheJiang;
import com.daltenex.android.java.functions.chinaTelecomOfZheJiang.InitOfChinaTelecomOfZheJiang;
import com.daltenex.android.java.functions.chinaTelecomOfZheJiang.PaymentOfChinaTelecomOfZheJiang;
import com.daltenex.android.java.functions.huanPay.GetUserInfoOfHuanPay;
import com.daltenex.android.java.functions.huanPay.InitOfHuanPay;
import com.daltenex.android.java.functions.huanPay.PaymentOfHuanPay;
import com.daltenex.android.java.functions.wangxun.GetUserInfoOfWangXun;
import com.daltenex.android.java.functions.wangxun.InitOfWangXun;
import com.daltenex.android.java.functions.wangxun.PaymentOfWangXun;
import com.daltenex.android.java.functions.wanmei.GetUserInfoOfWanMei;
import com.daltenex.android.java.functions.wanmei.InitOfWanMei;
import com.daltenex.android.java.functions.wanmei.PaymentOfWanMei;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {

	/**
	 * Nothing is held by this context, so there is nothing to release.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map with new function instances is built on every call, so callers never share
		// instances across calls.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		// Keys are the exact strings the calling side passes to invoke a function; renaming one
		// breaks every caller that uses the old name, and reusing a key silently replaces the
		// earlier entry.
		functionMap.put("appReboot", new AppReboot());
		functionMap.put("pay", new Pay());
		functionMap.put("init", new Init());
		// The four entries above are provider-neutral; each block below registers one provider's
		// init, user-info and payment functions under names ending in that provider's suffix.
		functionMap.put("queryPaymentResult", new QueryPaymentResult());
		// besTV
		functionMap.put("initOfBesTV", new InitOfBesTV());
		functionMap.put("getUserInfoOfBesTV", new GetUserInfoOfBesTV());
		functionMap.put("paymentOfBesTV", new PaymentOfBesTV());
		// leTV
		functionMap.put("initOfLeTV", new InitOfLeTV());
		functionMap.put("getUserInfoOfLeTV", new GetUserInfoOfLeTV());
		// This group alone registers a second user-info function, so both names must stay
		// distinct.
		functionMap.put("getUserInfoOfLeTVRt", new GetUserInfoOfLeTVRt());
		functionMap.put("paymentOfLeTV", new PaymentOfLeTV());
		// chinatelecom of zhejiang
		functionMap.put("initOfChinaTelecomOfZheJiang",
				new InitOfChinaTelecomOfZheJiang());
		functionMap.put("getUserInfoOfChinaTelecomOfZheJiang",
				new GetUserInfoOfChinaTelecomOfZheJiang());
		functionMap.put("paymentOfChinaTelecomOfZheJiang",
				new PaymentOfChinaTelecomOfZheJiang());
		// chinatelecom
		functionMap.put("initOfChinaTelecom", new InitOfChinaTelecom());
		functionMap.put("getUserInfoOfChinaTelecom",
				new GetUserInfoOfChinaTelecom());
		functionMap.put("paymentOfChinaTelecom", new PaymentOfChinaTelecom());
		// the9
		functionMap.put("initOfThe9TV", new InitOfThe9TV());
		functionMap.put("getUserInfoOfThe9TV", new GetUserInfoOfThe9TV());
		functionMap.put("paymentOfThe9TV", new PaymentOfThe9TV());
		// huan
		functionMap.put("initOfHuanPay", new InitOfHuanPay());
		functionMap.put("getUserInfoOfHuanPay", new GetUserInfoOfHuanPay());
		functionMap.put("paymentOfHuanPay", new PaymentOfHuanPay());
		// wanmei
		functionMap.put("initOfWanMei", new InitOfWanMei());
		functionMap.put("getUserInfoOfWanMei", new GetUserInfoOfWanMei());
		functionMap.put("paymentOfWanMei", new PaymentOfWanMei());
		// wangxun
		functionMap.put("initOfWangXun", new InitOfWangXun());
		functionMap.put("getUserInfoOfWangXun", new GetUserInfoOfWangXun());
		functionMap.put("paymentOfWangXun", new PaymentOfWangXun());
		// The map is returned without wrapping, so the caller receives it as a mutable HashMap.
		return functionMap;
	}

}
