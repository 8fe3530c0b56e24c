/*
 * Receives the billing result broadcast for a JSTelecom purchase and turns it into a PayHandle
 * callback. JSTelecomInitialize creates and registers one instance. Before each order request,
 * JSTelecomPayMent fills in the handle, amount, order JSON and timestamp, which onReceive uses to
 * report the result and send the PAY_FINISH statistics request. Because these fields describe one
 * payment at a time, a newer payment overwrites the context of an earlier one still waiting.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BillingResultReceiver extends BroadcastReceiver{
	public static final String INAPP_BILLING = "com.sylavia.android.market2.billing.IN_APP_NOTIFY";
	public static final String BILLINGRESULT = "BILLINGRESULT";
	private PayHandle payHandle;
	private String timeStamp;
	private int num;
	private String spOrder;
	public void setPayHandle(PayHandle payHandle){
		this.payHandle=payHandle;
	}
	public void setTimeStamp(String timeStamp){
		this.timeStamp=timeStamp;
	}
	public void setNum(int num){
		this.num=num;
	}
	public void setSpOrder(String spOrder){
		this.spOrder=spOrder;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(INAPP_BILLING)) {
			String result = intent.getStringExtra(BILLINGRESULT);
			if(TextUtils.isEmpty(result)){
				// A missing or empty result extra counts as a failure.
				payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_UNKNOW_ERROR+"INAPP_BILLING Error Result = NULL");
			}else{
				try{
					JSONTokener jsonTokener = new JSONTokener(result);
		        	JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
		        	// The extra must parse as a JSON object; only a code of "0" is success, and
		        	// anything else fails with the raw result appended.
		        	if(jsonObject.getString("code").equals("0")){
		        		payHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
		        		HttpServer.sendHttpPay(num, HttpConstant.PAY_FINISH,spOrder,timeStamp);
		        	}else{
		        		payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_UNKNOW_ERROR+"--> BILLINGRESULT = " + result);
		        	}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
