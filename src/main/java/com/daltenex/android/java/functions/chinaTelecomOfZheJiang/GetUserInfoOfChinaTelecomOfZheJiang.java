/*
 * Returns to ActionScript a JSON-shaped string holding the account and base URL that
 * InitOfChinaTelecomOfZheJiang stored in the shared Context singleton.
 */
package com.daltenex.android.java.functions.chinaTelecomOfZheJiang;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.daltenex.android.java.functions.Context;

public class GetUserInfoOfChinaTelecomOfZheJiang implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			// The JSON is built by plain concatenation, so account a1 and base URL u1 give
			// {"account":"a1","baseUrl":"u1"}; on a wrong-thread error the caller gets null.
			result = FREObject.newObject("{\"account\":\""+Context.getInstance().getAccountOfChinaTelecomOfZheJiangCb()+"\",\"baseUrl\":\""+Context.getInstance().getBaseUrlOfChinaTelecomOfZheJiangCb()+"\"}");
		}
		catch (FREWrongThreadException e)
		{
			result = null;
			e.printStackTrace();
		}
		return result;
	}

}
