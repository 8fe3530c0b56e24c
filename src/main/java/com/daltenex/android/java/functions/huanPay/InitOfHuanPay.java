/*
 * Fetches device info through the Huan SDK. When the device number is valid, it caches the Huan id
 * and device number in static fields that the user-info and payment functions read.
 */
package com.daltenex.android.java.functions.huanPay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;

public class InitOfHuanPay implements FREFunction
{
	/**
	 * Static, so other function objects read it with no instance; each successful init overwrites
	 * it.
	 */
	private static String huanid;
	
	private static String dnum;
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		UserAuth userAuth = HuanUserAuth.getdevicesinfo(
				context.getActivity(), null);
		String dnumString = userAuth.getDeviceNum();
		FREObject result = null;
		// A null, empty or "000" device number counts as failure: an event is sent, false is
		// returned, and the cached values stay as they were.
		if (dnumString == null || dnumString.equals("000")
				|| dnumString.equals(""))
		{
			context.dispatchStatusEventAsync("getUserInfoOfHuanPayResponseCode","帐号认证信息失败");
			try
			{
				result = FREObject.newObject(false);
			}
			catch (FREWrongThreadException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			huanid = userAuth.getHuanId();
			dnum = dnumString;
			try
			{
				result = FREObject.newObject(true);
			}
			catch (FREWrongThreadException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String getHuanid()
	{
		return huanid;
	}
	
	public static String getDnum()
	{
		return dnum;
	}
}
