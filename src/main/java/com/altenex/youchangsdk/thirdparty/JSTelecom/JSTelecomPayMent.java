/*
 * Starts a JSTelecom purchase for a fixed set of amounts. payMent maps the amount to a product id,
 * builds the order JSON with a transaction id and timestamp, and primes the shared
 * BillingResultReceiver with the handle and order details. It then sends the PAY_START statistics
 * report and submits the order through the bound order service. The final outcome normally arrives
 * later through the billing broadcast; this method itself calls back only for a rejected amount or
 * a zero orderRequest result.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.annotation.SuppressLint;
import android.os.RemoteException;

import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JSTelecomPayMent extends PayMent{
	private final String SPID="YOUR_SP_ID";

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(final int num, final PayHandle payHandle) {
		
		String tmpProductID="";
		// Only 1, 5, 10, 20 and 50 are accepted; e.g. num 3 calls back FAIL with
		// PAY_WRONG_RECHARGE_AMOUNT followed by 3 and sends nothing.
		if (num == 50) {
			tmpProductID = "productIDI1400000000000000000066";
		} else if (num == 20) {
			tmpProductID = "productIDI1300000000000000000065";
		} else if (num == 10) {
			tmpProductID = "productIDI1200000000000000000064";
		} else if (num == 5) {
			tmpProductID = "productIDI1100000000000000000063";
		} else if (num == 1) {
			tmpProductID = "productIDI1000000000000000000062";
		} else {
			payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_WRONG_RECHARGE_AMOUNT+num);
		    return ;
		}
		
		Calendar rightNow = Calendar.getInstance();
		// hh is the 12-hour field, so this timestamp has no AM/PM distinction; it feeds the
		// request's timestamp and the transaction id.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddhhmmss");
		String sysDatetime = fmt.format(rightNow.getTime());
		
		// Concatenates the SPID constant, that timestamp, five zeros and the epoch milliseconds.
		String transactionID = SPID + sysDatetime + "00000"+System.currentTimeMillis();
		final String packageName = AlteNexSDK.getPackageName();
		
		JSONObject req = new JSONObject();
        try {
            req.put("APIversion", "1");
            req.put("APPUserName", AlteNexSDK.getUserAccount());
            req.put("packageName", packageName);
            req.put("productID", tmpProductID);
            req.put("SPID", SPID);
            req.put("SPPayload", "");
            req.put("productOrderDescription", "");
            req.put("productType", 0);
            req.put("timestamp", sysDatetime);
            req.put("transactionID", transactionID);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
        
        // A second rendering of the same instant, in 24-hour form with milliseconds, used for the
        // statistics orderCode of both the start and finish reports.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStamp = formatter.format(rightNow.getTime());
        final String spOrder=req.toString();
        
        // The receiver's fields are set before orderRequest, so even an immediate result broadcast
        // finds this payment's handle and details.
        JSTelecomConstant.getInstance().getBillingReceiver().setPayHandle(payHandle);      
        JSTelecomConstant.getInstance().getBillingReceiver().setTimeStamp(timeStamp);
        JSTelecomConstant.getInstance().getBillingReceiver().setNum(num);
        JSTelecomConstant.getInstance().getBillingReceiver().setSpOrder(spOrder);
        HttpServer.sendHttpPay(num, HttpConstant.PAY_START,spOrder,timeStamp);
        try {
        	int orderRequestResult = JSTelecomConstant.getInstance().getBuyInAppService().orderRequest(req.toString());
        	// Only a zero return counts as failure here; any other value leaves the outcome to the
        	// broadcast.
        	if(orderRequestResult==0){
        		payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_ORDER_REQUEST_FAIL+"orderRequest error");
        	}
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
}
