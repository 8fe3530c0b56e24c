/*
 * Reports whether any installed activity handles the com.daltenex.android.PAY action; no payment
 * is started.
 */
package com.daltenex.android.java.functions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * @see 初始化接口，返回是否有支付应用响应 com.daltenex.android.PAY
 */
public class Init implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Intent intent = new Intent("com.daltenex.android.PAY");
		// resolveActivity returns null when nothing matches, giving false.
		boolean ready = context.getActivity().getPackageManager()
				.resolveActivity(intent, 0) != null;
		FREObject result = null;
		try {
			result = FREObject.newObject(ready);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
