/*
 * Connects to the services manager once and keeps the manager in the shared Context. When the
 * connection completes, it stores the user service there for GetUserInfoOfBesTV and
 * PaymentOfBesTV. The caller gets "wait" at once, and "ok" through the initOfBesTVCb status event
 * when the connection finishes.
 */
package com.daltenex.android.java.functions.besTV;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.lanvezo.ott.framework.BesTVServicesMgr;
import com.lanvezo.ott.framework.IBesTVServicesConnListener;
import com.daltenex.android.java.functions.Context;

public class InitOfBesTV implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		
		final FREContext freContext = ctx;
		// The null check makes setup run once. A repeat call skips it and only dispatches "wait",
		// so "ok" can come only from the first connection's callback.
		if(Context.getInstance().getBesTVServicesMgr() == null){
			BesTVServicesMgr besTVServicesMgr = BesTVServicesMgr.getInstance(ctx.getActivity());  
			Context.getInstance().setBesTVServicesMgr(besTVServicesMgr);
			Context.getInstance().getBesTVServicesMgr().connect(new IBesTVServicesConnListener(){

				@Override
				public void onBesTVServicesConnected(BesTVServicesMgr client) {

					Context.getInstance().setUserOfBesTV(Context.getInstance().getBesTVServicesMgr().getUserService());
					Log.d(InitOfBesTV.class.getSimpleName(), "userid=" + Context.getInstance().getUserOfBesTV().getUserID() 
							+ ", usergroup=" + Context.getInstance().getUserOfBesTV().getUserGroup() 
							+ ", usertoken=" + Context.getInstance().getUserOfBesTV().getUserToken());
					
					freContext.dispatchStatusEventAsync("initOfBesTVCb", "ok");
				}
			});
		}
		// This is sent on every call, including repeats after the connection already succeeded, so
		// listeners should take "ok" rather than "wait" as readiness.
		freContext.dispatchStatusEventAsync("initOfBesTVCb", "wait");
		FREObject result = null;
		try {
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
