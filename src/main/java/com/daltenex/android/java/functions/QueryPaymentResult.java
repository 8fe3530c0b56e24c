/*
 * Looks up a payment result by the integer trade id in the first argument and returns it to
 * ActionScript as a string.
 */
package com.daltenex.android.java.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * @see 支付结果查询接口，按 pay 返回的 tradeId 返回 "wait"、"invalidate" 或支付应用的结果
 */
public class QueryPaymentResult implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// An unreadable id matches no trade, so the answer is "invalidate".
		int tradeId = -1;
		try {
			tradeId = args[0].getAsInt();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		FREObject result = null;
		try {
			// Context is resolved in this package, since android.content.Context is not imported;
			// a null result comes back if the string can't be wrapped on this thread.
			result = FREObject.newObject(Context.getInstance().getResultByTradeId(tradeId));
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
