/*
 * Exposes an FRE function that reads the price from the first argument and starts the pay activity
 * through an intent action with a "price" extra. It returns a boolean at once, while the actual
 * purchase result arrives later as status events.
 */
package com.daltenex.android.java.functions.The9TV;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class PaymentOfThe9TV implements FREFunction {
	/**
	 * This static context is the channel CommodityManager uses for all payment status events, so
	 * it is set before the activity starts.
	 */
	public static FREContext _context;
	private static boolean isSuccess;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		int price = 0;
		try {
			// If reading the argument throws any of the exceptions caught below, price stays 0 and
			// the activity is still launched.
			price = args[0].getAsInt();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(
				"com.daltenex.android.java.functions.The9TV.the9PayActivity");
		{
			intent.putExtra("price", price);
		}
		// startActivity does not wait for the purchase, so the value returned below doesn't
		// reflect this payment.
		context.getActivity().startActivity(intent);

		FREObject result = null;
		try {
			result = FREObject.newObject(isSuccess);
		} catch (FREWrongThreadException e1) {
			e1.printStackTrace();
		}
		return result;
	}

}
