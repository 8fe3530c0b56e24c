/*
 * Saves the calling FREContext in PaymentOfThe9TV's static field and returns true; a later call
 * replaces the saved context.
 */
package com.daltenex.android.java.functions.The9TV;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * @see 初始化接口，保存支付结果派发所用的 FREContext
 */
public class InitOfThe9TV implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PaymentOfThe9TV._context = context;
		FREObject result = null;
		try {
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
