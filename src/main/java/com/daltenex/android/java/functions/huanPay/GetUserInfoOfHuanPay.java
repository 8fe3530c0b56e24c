/*
 * Returns to ActionScript the Huan id cached by InitOfHuanPay; it is null until an init call has
 * succeeded.
 */
package com.daltenex.android.java.functions.huanPay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetUserInfoOfHuanPay implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject(InitOfHuanPay.getHuanid());
		}
		catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}
		return result;
	}

}
