/*
 * Returns the stored user's ID, group and token to the caller as a JSON-formatted string. If no
 * user has been stored in the shared Context yet, it sends the literal placeholders "userID",
 * "userGroup" and "userToken" instead. Only InitOfBesTV's connection callback sets that user.
 */
package com.daltenex.android.java.functions.besTV;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.daltenex.android.java.functions.Context;

public class GetUserInfoOfBesTV implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject result = null;
		String userID = "userID";
		String userGroup = "userGroup";
		String userToken = "userToken";
		if(Context.getInstance().getUserOfBesTV()!=null){
			userID = Context.getInstance().getUserOfBesTV().getUserID();
			userGroup = Context.getInstance().getUserOfBesTV().getUserGroup();
			userToken = Context.getInstance().getUserOfBesTV().getUserToken();
		}
		try {
			result = FREObject.newObject("{"+
					"\"userID\":\""+userID+"\","+
					"\"userGroup\":\""+userGroup+"\","+
					"\"userToken\":\""+userToken+"\""+
					"}");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}


}
