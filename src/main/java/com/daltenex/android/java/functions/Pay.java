/*
 * Starts a payment screen and returns a new trade id at once. The id is registered in Context as
 * "wait" before PayActivity opens, and it is passed to the activity together with the game id and
 * amount. Both arguments default to "0" when reading them fails.
 */
package com.daltenex.android.java.functions;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.daltenex.android.java.PayActivity;

/**
 * @see 支付调用接口，请求打开支付Activiy
 */
public class Pay implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String gameId = "0";
		String num = "0";
		try {
			gameId = args[0].getAsString();
			num = args[1].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// A random id from 0 to 999999.
		int tradeId = (int)(Math.random()*1000000);
		// Registered before the activity opens, so a status lookup for this id returns "wait"
		// instead of "invalidate".
		Context.getInstance().setResultByTradeId(tradeId, "wait");
		Intent intent = new Intent(context.getActivity(), PayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("gameId",gameId);
		bundle.putString("num",num);
		bundle.putInt("tradeId", tradeId);
		intent.putExtras(bundle);
		context.getActivity().startActivity(intent);
		FREObject result = null;
		try {
			// The caller gets the trade id and uses it to query the result from Context later.
			result = FREObject.newObject(tradeId);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
