/*
 * Prepares in-app billing through a market app. It stores two service connections and a billing
 * broadcast receiver in the shared Context, registers the receiver for the market's notify action,
 * and binds the order and query services. The bound interfaces are written to Context when each
 * connection completes and cleared on disconnect, so PaymentOfChinaTelecom can order only after
 * binding finishes. Separately, the launch intent's account and baseUrl extras are stored and
 * reported as ok or fail through the initOfChinaTelecomOfZheJiangCb event.
 */
package com.daltenex.android.java.functions.chinaTelecom;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.daltenex.android.java.functions.Context;

public class InitOfChinaTelecom implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		
		// 服务连接申明
		
		final FREContext freContext = ctx;
		
		//购买接口服务 
		ServiceConnection buyInAppConn = new ServiceConnection() {
	        @Override
	        public void onServiceConnected(ComponentName name, IBinder service) {
	        	// This runs asynchronously after bindService, so the order service in Context
	        	// stays null until then.
	        	Context.getInstance().setBuyInAppService(InAppOrderAidl.Stub.asInterface(service));
	            Log.d(InitOfChinaTelecom.class.getSimpleName(),"InAppOrderAidl --> Bind Success:"+Context.getInstance().getBuyInAppService());
	        }

	        @Override
	        public void onServiceDisconnected(ComponentName name){
	        	// Called when the market process goes away. With BIND_AUTO_CREATE the binding
	        	// stays, and Android calls onServiceConnected again once the service restarts.
	        	Context.getInstance().setBuyInAppService(null);
	        }
	    };
	    // Kept in Context, and the bind call below reads it back from there rather than using the
	    // local variable.
	    Context.getInstance().setBuyInAppConn(buyInAppConn);
	    
	    //查询接口服务
	    ServiceConnection queryInAppConn = new ServiceConnection() {
	        @Override
	        public void onServiceConnected(ComponentName name, IBinder service) {
	        	Context.getInstance().setQueryInAppService(InAppQueryAidl.Stub.asInterface(service));
	            Log.d(InitOfChinaTelecom.class.getSimpleName(),"InAppQueryAidl --> Bind Success:"+Context.getInstance().getQueryInAppService());
	        }
	        @Override
	        public void onServiceDisconnected(ComponentName name){
	        	Context.getInstance().setQueryInAppService(null);
	        }
	    };
	    Context.getInstance().setQueryInAppConn(queryInAppConn);
	    
	    // 通知广播
	    BillingResultReceiver billingResultReceiver = new BillingResultReceiver();
	    // The receiver starts with this call's context. PaymentOfChinaTelecom replaces it with its
	    // own context on each payment.
	    billingResultReceiver.setFreContext(freContext);
	    Context.getInstance().setBillingReceiver(billingResultReceiver);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.sylavia.android.market2.billing.IN_APP_NOTIFY");
		
		// Android 14 (target 34) refuses a receiver of another app's broadcasts unless it is registered as exported
		if (Build.VERSION.SDK_INT >= 33) {
			// The three-argument overload taking RECEIVER_EXPORTED exists only from API 33, which
			// is why the check uses 33 and not 34.
			freContext.getActivity().registerReceiver(Context.getInstance().getBillingReceiver(), intentFilter, android.content.Context.RECEIVER_EXPORTED);
		} else {
			freContext.getActivity().registerReceiver(Context.getInstance().getBillingReceiver(), intentFilter);
		}
		// This intent carries the AIDL interface name as its action. bind makes it explicit before
		// binding.
		Intent buyservice = new Intent(InAppOrderAidl.class.getName());
        bind(freContext.getActivity(), buyservice, Context.getInstance().getBuyInAppConn());
        
        Intent queryservice = new Intent(InAppQueryAidl.class.getName());
        bind(freContext.getActivity(), queryservice, Context.getInstance().getQueryInAppConn());
        
        
        // getCharSequenceExtra returns null when an extra is absent. Both extras must be present
        // and non-empty, or nothing is stored and the event reports fail.
        Intent intent = freContext.getActivity().getIntent();
        String account = (String)intent.getCharSequenceExtra("account");
		String baseUrl = (String)intent.getCharSequenceExtra("baseUrl");
		if(account!=null && baseUrl!=null 
				&& !account.equals("") && !baseUrl.equals("")){
			Context.getInstance().setAccountOfChinaTelecomOfZheJiangCb(account);
			Context.getInstance().setBaseUrlOfChinaTelecomOfZheJiangCb(baseUrl);
			freContext.dispatchStatusEventAsync("initOfChinaTelecomOfZheJiangCb", "ok");
		}else{
			freContext.dispatchStatusEventAsync("initOfChinaTelecomOfZheJiangCb", "fail");
		}
		
        
        
		FREObject result = null;
		try {
			// True is returned even when no market app was found to bind or the extras were
			// missing.
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Android binds only explicit service intents: name the market app that answers the action
	private void bind(android.content.Context context, Intent service, ServiceConnection conn) {
		// If no installed app answers the action, market is null and nothing is bound, so that
		// service stays unset in Context.
		ResolveInfo market = context.getPackageManager().resolveService(service, 0);
		if (market != null) {
			// setPackage returns the same intent, now explicit, and BIND_AUTO_CREATE starts the
			// market's service if it is not running.
			context.bindService(service.setPackage(market.serviceInfo.packageName), conn, android.content.Context.BIND_AUTO_CREATE);
		}
	}

}
