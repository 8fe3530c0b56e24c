/*
 * Payment step for a channel without a payment service: it records a pay-start report and then
 * fails every request through the handle with PAY_SP_NO_SERVER.
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import android.annotation.SuppressLint;

import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.PayHandle;
import com.altenex.youchangsdk.http.HttpConstant;
import com.altenex.youchangsdk.http.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WangXunPayMent extends PayMent {

	@SuppressLint("SimpleDateFormat")
	@Override
	public void payMent(int num, PayHandle payHandle) {
		// A 17-digit local timestamp to the millisecond; it tags the start report, and no finish
		// report follows.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
		HttpServer.sendHttpPay(num, HttpConstant.PAY_START, "", timeStamp);
		// 网讯暂无支付服务
		payHandle.onHandle(ResultTag.FAIL, ResultTag.PAY_SP_NO_SERVER);
	}
}
