/*
 * Reports SDK events to the statistics server as fire-and-forget GET requests. Each method starts
 * its own thread, URL-encodes its parameters in UTF-8 and appends them to HttpConstant.IPCONFIG
 * plus a path (init, login or recharge). It then waits for the response code before disconnecting.
 * Values are read from AlteNexSDK when the thread runs, not when the method is called. Any
 * exception is printed, and the caller is never told whether the report arrived.
 */
package com.altenex.youchangsdk.http;

import com.altenex.youchangsdk.AlteNexSDK;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpServer {
	public static void sendHttpInit(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder strSrc=new StringBuilder();
					strSrc.append("appId="+URLEncoder.encode(""+AlteNexSDK.getAppId(), "UTF-8")+"&");
					strSrc.append("spId="+URLEncoder.encode(""+AlteNexSDK.getSpId(), "UTF-8"));
					URL url=new URL(HttpConstant.IPCONFIG+"init?"+strSrc.toString());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					@SuppressWarnings("unused")
					int code=conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Same as the init report plus the account and token held in AlteNexSDK, so call it only after
	 * the account has been set there.
	 */
	public static void sendHttpLogin(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					StringBuilder strSrc=new StringBuilder();
					strSrc.append("appId="+URLEncoder.encode(""+AlteNexSDK.getAppId(), "UTF-8")+"&");
					strSrc.append("spId="+URLEncoder.encode(""+AlteNexSDK.getSpId(), "UTF-8")+"&");
					strSrc.append("userAccount="+URLEncoder.encode(AlteNexSDK.getUserAccount(), "UTF-8")+"&");
					strSrc.append("userToken="+URLEncoder.encode(AlteNexSDK.getUserToken(), "UTF-8"));
					URL url=new URL(HttpConstant.IPCONFIG+"login?"+strSrc.toString());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					@SuppressWarnings("unused")
					int code=conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Reports one recharge step: num is the amount, state is PAY_START or PAY_FINISH, spOrder is
	 * the channel's order JSON sent as ext, and timeStamp seeds the orderCode.
	 */
	public static void sendHttpPay(final int num,final int state,final String spOrder,final String timeStamp){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder strSrc=new StringBuilder();
					strSrc.append("appId="+URLEncoder.encode(""+AlteNexSDK.getAppId(), "UTF-8")+"&");
					strSrc.append("spId="+URLEncoder.encode(""+AlteNexSDK.getSpId(), "UTF-8")+"&");
					strSrc.append("userAccount="+URLEncoder.encode(AlteNexSDK.getUserAccount(), "UTF-8")+"&");
					strSrc.append("userToken="+URLEncoder.encode(AlteNexSDK.getUserToken(), "UTF-8")+"&");
					strSrc.append("money="+URLEncoder.encode(""+num, "UTF-8")+"&");
					// orderCode joins timeStamp, appId, spId, account and amount with hyphens,
					// e.g. timeStamp T, appId 7, spId 10004, account abc and num 5 give
					// T-7-10004-abc-5. The start and finish reports of one payment share it
					// because both receive the same timeStamp.
					strSrc.append("orderCode="+URLEncoder.encode(""+timeStamp+"-"+AlteNexSDK.getAppId()+"-"+AlteNexSDK.getSpId()+"-"+AlteNexSDK.getUserAccount()+"-"+num, "UTF-8")+"&");
					strSrc.append("ext="+URLEncoder.encode(spOrder, "UTF-8")+"&");
					strSrc.append("stat="+URLEncoder.encode(""+state, "UTF-8"));
					URL url=new URL(HttpConstant.IPCONFIG+"recharge?"+strSrc.toString());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					@SuppressWarnings("unused")
					int code=conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
