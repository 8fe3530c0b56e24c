/*
 * Pays the amount from the first argument through the SDK held by WangXunConstant and returns
 * null; the outcome reaches ActionScript later as a paymentOfWangXunCb event.
 */
package com.daltenex.android.java.functions.wangxun;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.altenex.youchangsdk.handle.PayHandle;

public class PaymentOfWangXun implements FREFunction{
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// An unreadable argument leaves num at 0, which is still passed to payMent.
		int num = 0;
		try {
			num = args[0].getAsInt();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// Throws if InitOfWangXun has not set the SDK yet.
		WangXunConstant.getInstance().getAlteNexSDK().payMent(num, new PayHandle() {
			@Override
			public void onHandle(int payResultCode, String payResultMsg) {
				// int + String concatenates, so code 1 with message "ok" becomes "1ok".
				context.dispatchStatusEventAsync("paymentOfWangXunCb", payResultCode+payResultMsg);
			}
		});
		return null;
	}

}
