/*
 * Builds a platform order for an amount in yuan, sends the pay-start report, then opens the
 * payment UI on the main thread, so payMent returns before the user pays. The listener sends the
 * finish report only on PAY_SUCCESS and maps three failure codes to their own result tags.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;
import com.evdavan.paytv.ResponseCode;
import com.evdavan.paytv.bean.Order;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.EvdavanTVPlatform.OnPayProcessListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WanMeiPayMent extends PayMent {

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(final int num, final PayHandle payHandle) {
		final Activity activity = AlteNexSDK.getGameActivity();
		final String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
		final Order order = new Order();
		// Order id is the timestamp, a dash and the current user account, so timestamp T and
		// account 42 give "T-42"; its uniqueness rests on the millisecond timestamp plus the
		// account.
		order.setOrder(timeStamp + "-" + AlteNexSDK.getUserAccount());//开发商的订单号，必须唯一
		// Price in fen: num 6 gives 600, with the description "6元".
		order.setPrice(num * 100);//单位：分
		order.setDescription(num + "元");
		order.setExt("");
		HttpServer.sendHttpPay(num, HttpConstant.PAY_START, order.getOrder(), timeStamp);
		// 支付界面需在主线程打开
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EvdavanTVPlatform.getInstance().payment(order, activity, new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						// Codes outside the four handled here leave the handle uncalled.
						if(code == ResponseCode.PAY_SUCCESS) {
							HttpServer.sendHttpPay(num, HttpConstant.PAY_FINISH, order.getOrder(), timeStamp);
							payHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
						} else if(code == ResponseCode.ORDER_FAIL) {
							payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_PLACE_ORDER_FAIL);
						} else if(code == ResponseCode.PAY_FAIL) {
							payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_FAIL);
						} else if(code == ResponseCode.PAY_CANCELED) {
							payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_CANCEL);
						}
					}
				});
			}
		});
	}
}
