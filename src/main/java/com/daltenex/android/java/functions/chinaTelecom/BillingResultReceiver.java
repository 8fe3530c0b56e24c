/*
 * Turns the billing broadcast into a paymentOfChinaTelecom_cb event: "ok" when the JSON result's
 * code is "0", a fail message otherwise. setFreContext must be called before a matching broadcast
 * arrives, since onReceive dispatches through that field.
 */
package com.daltenex.android.java.functions.chinaTelecom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.adobe.fre.FREContext;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @see 支付结果广播，派发 paymentOfChinaTelecom_cb
 */
public class BillingResultReceiver extends BroadcastReceiver {
	public static final String INAPP_BILLING = "com.sylavia.android.market2.billing.IN_APP_NOTIFY";
	public static final String BILLINGRESULT = "BILLINGRESULT";
	private FREContext freContext;

	public void setFreContext(FREContext freContext) {
		this.freContext = freContext;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with other actions are ignored.
		if (intent.getAction().equals(INAPP_BILLING)) {
			String result = intent.getStringExtra(BILLINGRESULT);
			if (TextUtils.isEmpty(result)) {
				freContext.dispatchStatusEventAsync("paymentOfChinaTelecom_cb", "fail INAPP_BILLING Error Result = NULL");
			} else {
				try {
					JSONTokener jsonTokener = new JSONTokener(result);
					// A result that isn't a JSON object, or lacks "code", throws; the catch only
					// prints it, so no event is sent in that case.
					JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
					if (jsonObject.getString("code").equals("0")) {
						freContext.dispatchStatusEventAsync("paymentOfChinaTelecom_cb", "ok");
					} else {
						freContext.dispatchStatusEventAsync("paymentOfChinaTelecom_cb", "fail --> BILLINGRESULT = " + result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
