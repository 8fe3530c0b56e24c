/*
 * Starts a Huan payment. call reads a price, builds a query-style parameter string with a unique
 * serial number, sends it back in an event and hands it to HuanPayManager. The SDK callback
 * records the state and log, reports state 1 as ok or state 2 with its log, then destroys the
 * manager. mHandler, given to the manager, shows the last recorded state and log in a toast.
 */
package com.daltenex.android.java.functions.huanPay;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tv.huan.sdk.pay2.jar.HuanCallback;
import tv.huan.sdk.pay2.jar.HuanPayManager;

public class PaymentOfHuanPay implements FREFunction
{
	private String appSerialNo = "";

	private final String appPayKey = "YOUR_APP_PAY_KEY";


	private int payState;

	private String payLog;

	/**
	 * Static, so the handler and callback reach the context of the latest call; each call replaces
	 * it.
	 */
	public static FREContext _context;

	private HuanPayManager huanPayManager;

	private String payParameter;

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		_context = context;
		// Stays 0 if the argument cannot be read, which gives productPrice=0.
		int price=0;
		try
		{
			price = args[0].getAsInt();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (FRETypeMismatchException e)
		{
			e.printStackTrace();
		}
		catch (FREInvalidObjectException e)
		{
			e.printStackTrace();
		}
		catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}
		huanPayManager = HuanPayManager.getInstance(_context
				.getActivity(), this.mHandler);
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String sysDatetime = fmt.format(rightNow.getTime());

		String random = "";
		for (int i = 0; i < 3; i++)
		{
			random += String.valueOf((int) (Math.random() * 10));
		}
		// The serial is the device number, then a 17-digit millisecond timestamp, then 3 random
		// digits. If InitOfHuanPay has not succeeded, getDnum is null and the serial starts with
		// "null".
		appSerialNo = InitOfHuanPay.getDnum() + sysDatetime + random;

		// The price is multiplied by 100, so price 3 gives productPrice=300.
		payParameter = "appSerialNo=" + appSerialNo+"&" + "appPayKey="
				+ appPayKey + "&" + "productName=测试商品" + "&"
				+ "productCount=1" + "&"
				+ "productPrice=" + price * 100 + "&" + "orderType=rmb"
				+ "&" + "paymentType=00";

		_context.dispatchStatusEventAsync(
				"paymentOfHuanPay_ResponseCode1", payParameter);
		
		try
		{
			huanPayManager.pay(payParameter, new HuanCallback()
			{
				@Override
				public void callback(int state, String log)
				{
					payState = state;
					payLog = log;
					// States other than 1 and 2 send no event but still destroy the manager.
					if (payState == 1)
					{
						_context.dispatchStatusEventAsync(
								"paymentOfHuanPay_ResponseCode", "ok");
					}
					else if (state == 2)
					{
						_context.dispatchStatusEventAsync(
								"paymentOfHuanPay_ResponseCode",log);
					}
					huanPayManager.destory();
				}
			});
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		FREObject result = null;
		try
		{
			result = FREObject.newObject(true);
		}
		catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Any message the manager posts here shows the payState and payLog recorded by the latest
	 * callback.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Toast.makeText(_context.getActivity(),
					"payState:" + payState + "  payLog:" + payLog,
					Toast.LENGTH_LONG).show();
		}
	};
}
