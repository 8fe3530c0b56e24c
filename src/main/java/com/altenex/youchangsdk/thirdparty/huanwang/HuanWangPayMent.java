/*
 * Runs one payment of num through HuanPayManager. It creates the shared manager on first use and
 * builds an order serial from the device number, a millisecond timestamp and three random digits.
 * It then reports the start to HttpServer, pays, and turns the callback into a result on the
 * handle. A failed device check reports failure before any request is sent.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;
import tv.huan.sdk.pay2.jar.HuanCallback;
import tv.huan.sdk.pay2.jar.HuanPayManager;

public class HuanWangPayMent extends PayMent {
	private final String appPayKey = "YOUR_APP_PAY_KEY";
	/**
	 * Overwritten on every call, and read by the payment callback when it fires.
	 */
	private PayHandle payHandle;
	
	public HuanWangPayMent() {
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(final int num, PayHandle _payHandle) {
		payHandle = _payHandle;
		
		// Created once with mHandler and kept in HuanWangConstant until HuanWangDestroy releases
		// it and resets it to null; the next payment then creates a new one.
		if(HuanWangConstant.getInstance().getHuanPayManager() == null) {
			HuanWangConstant.getInstance().setHuanPayManager(HuanPayManager.getInstance(AlteNexSDK.getGameActivity(), mHandler));
		}

		Calendar rightNow = Calendar.getInstance();
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    // Seventeen digits from year down to milliseconds, reused in the finish report so that
	    // start and finish carry the same timestamp.
	    final String SysDatetime = fmt.format(rightNow.getTime());
		
	    String RandomNum = "";
		// Each pass appends one digit from 0 to 9, so the suffix is always three characters and
		// keeps leading zeros, e.g. "041".
		for(int i=0;i<3;i++) {
			RandomNum += String.valueOf((int)(Math.random()*10));
		}
		
		UserAuth userAuth = HuanUserAuth.getdevicesinfo(AlteNexSDK.getGameActivity(), null);
		String dnumString = userAuth.getDeviceNum();
		
		if(dnumString == null || dnumString.equals("000") || dnumString.equals("")) {
			payHandle.onHandle(ResultTag.FAIL, ResultTag.USER_AUTHENTICATION_FAIL);
		} else {
			final String appSerialNo = dnumString + SysDatetime + RandomNum;
			// The price is num times 100, e.g. num 6 gives productPrice=600, and the count is
			// fixed at 1.
			final String payParameter = "appSerialNo="+appSerialNo+"&appPayKey="+appPayKey+"&productName=测试商品&productCount=1&productPrice="+num*100+"&orderType=rmb&paymentType=00";
			
			HttpServer.sendHttpPay(num, HttpConstant.PAY_START, payParameter, SysDatetime);
			
			try {
				HuanWangConstant.getInstance().getHuanPayManager().pay(payParameter, new HuanCallback() {
					// Any other type value is ignored, and the handle gets no result.
					public void callback(int type, String msg) {
						// 1: paid, 2: failed
						if(type == 1) {
							HttpServer.sendHttpPay(num, HttpConstant.PAY_FINISH, payParameter, SysDatetime);
							payHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
						} else if(type == 2) {
							payHandle.onHandle(ResultTag.FAIL, msg);
						}
					}
				});
			} catch (RemoteException e) {
				// The handle gets no result here, although the start report has already been sent.
				e.printStackTrace();
			}

		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

		}
	};
}
