/*
 * Reads the account and base URL sent as extras on the launching Activity's intent, stores both in
 * the shared Context for later calls such as the user-info function, and reports the outcome
 * through an asynchronous status event.
 */
package com.daltenex.android.java.functions.chinaTelecomOfZheJiang;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.daltenex.android.java.functions.Context;

public class InitOfChinaTelecomOfZheJiang implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		Intent intent = context.getActivity().getIntent();
		// A missing extra yields null, which the check below treats as failure.
		String account = (String) intent.getCharSequenceExtra("account");
		String baseUrl = (String) intent.getCharSequenceExtra("baseUrl");
		// A missing or empty value sends fail and leaves any values stored earlier unchanged.
		if(account==null||baseUrl==null||account.equals("")||baseUrl.equals("")){
			context.dispatchStatusEventAsync("initOfChinaTelecomOfZheJiangCb", "fail");
		}else{
			Context.getInstance().setAccountOfChinaTelecomOfZheJiangCb(account);
			Context.getInstance().setBaseUrlOfChinaTelecomOfZheJiangCb(baseUrl);
			context.dispatchStatusEventAsync("initOfChinaTelecomOfZheJiangCb", "ok");
		}
		FREObject result = null;
		try
		{
			// The returned true only means the call ran; the real outcome arrives through the
			// initOfChinaTelecomOfZheJiangCb event.
			result = FREObject.newObject(true);
		}
		catch (FREWrongThreadException e)
		{
			result = null;
			e.printStackTrace();
		}
		return result;
	}

}
