/*
 * Sends an in-app order request for one of five fixed amounts to the bound market order service.
 * The amount argument selects a product ID, and an unsupported amount is reported through
 * paymentOfChinaTelecom_cb and returns false. A JSON request carrying the SPID, a timestamp and a
 * transaction ID built from it goes to orderRequest, whose immediate answer is reported as error
 * or wait. InitOfChinaTelecom must have run first, because the receiver and the order service both
 * come from the shared Context.
 */
package com.daltenex.android.java.functions.chinaTelecom;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.daltenex.android.java.functions.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOfChinaTelecom implements FREFunction {

	private int _num = 0;
	private static String SPID = "spS00054";
	private FREContext _context;
	
	/**
	 * Asks the package manager for the app's own package and falls back to "default" if the lookup
	 * throws.
	 */
	private String getPackageName(){
		String packageName = "default";
		PackageInfo packageInfo;
		try {
			packageInfo = _context.getActivity().getPackageManager().getPackageInfo(_context.getActivity().getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}
	
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		
		_context = ctx;
		// Points the billing receiver at this call's context, so later broadcast events reach the
		// current caller.
		Context.getInstance().getBillingReceiver().setFreContext(ctx);
		
		try {
			// _num is not reset, so a failed read reuses the previous call's amount. On the first
			// call it stays 0 and takes the error branch.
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
		String productID = "";
		// Only 1, 5, 10, 20 and 50 are accepted. For example, 3 dispatches "order num error3" and
		// returns false without contacting the service.
		if(_num == 1){
			productID = "productIDI1000000000000000000062";
		}else if(_num == 5){
			productID = "productIDI1100000000000000000063";
		}else if(_num == 10){
			productID = "productIDI1200000000000000000064";
		}else if(_num == 20){
			productID = "productIDI1300000000000000000065";
		}else if(_num == 50){
			productID = "productIDI1400000000000000000066";		
		}else{
			_context.dispatchStatusEventAsync("paymentOfChinaTelecom_cb","order num error"+_num);
			FREObject result = null;
			try {
				result = FREObject.newObject(false);
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
			}
			return result;
		}
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddhhmmss");
		String sysDatetime = fmt.format(rightNow.getTime());
		String transactionID = SPID+sysDatetime+"00000"+System.currentTimeMillis();
		
		
		JSONObject req = new JSONObject();
		try {
			req.put("APIversion", "1");
			// This reads the static name set by GetUserInfoOfChinaTelecom, which stays empty until
			// that function has run.
			req.put("APPUserName", GetUserInfoOfChinaTelecom.APPUserName);
			req.put("packageName", getPackageName());  //包名
			
			req.put("productID", productID);
			req.put("SPID", SPID);                 //应用ID
			req.put("SPPayload", "");
			req.put("productOrderDescription", "");
			   //产品类型 这里是道具
			req.put("productType", 0);
			   //时间戳格式为 yyyyMMddhhmmss" 如 20110901112211
			req.put("timestamp", sysDatetime);
			   //交易流水号：SPID+时间戳+00000+当前毫秒数
			req.put("transactionID", transactionID);
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}
		
		int rt;
		try {
			rt = Context.getInstance().getBuyInAppService().orderRequest(req.toString());
			// A return of 0 is reported as an error and any other value as wait. The purchase
			// outcome itself arrives later through the billing broadcast. A RemoteException is
			// only printed and sends no event.
			if(rt == 0){
				_context.dispatchStatusEventAsync("paymentOfChinaTelecom_cb","orderRequest error");
			}else{
				_context.dispatchStatusEventAsync("paymentOfChinaTelecom_cb","orderRequest wait");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		FREObject result = null;
		try {
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
