/*
 * Sets a fixed user name in a public static field, which PaymentOfChinaTelecom puts into its order
 * request. It returns that name, with a fixed baseUrl, as a JSON-formatted string.
 */
package com.daltenex.android.java.functions.chinaTelecom;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetUserInfoOfChinaTelecom implements FREFunction {

	public static String APPUserName = "";
	
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject result = null;

		APPUserName = "IN-APP测试";
		
		try {
			result = FREObject.newObject(
					"{" +
						"\"APPUserName\":\""+APPUserName+"\"," +
						"\"baseUrl\":\"123\"" +
					"}"
					);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
