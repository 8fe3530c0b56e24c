/*
 * Sets up the JSTelecom channel by creating connections for the order and query AIDL services and
 * registering a BillingResultReceiver for the billing broadcast. It then binds both services,
 * sends the init statistics report and calls back success. Everything is stored in
 * JSTelecomConstant for the payment code. Binding is asynchronous and success is reported right
 * away, so the service references stay null until Android calls onServiceConnected.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;
import com.altenex.youchangsdk.http.HttpServer;

import java.util.List;

public class JSTelecomInitialize extends Initialize{

	@Override
	public void init(final InitHandle initHandle) {
		JSTelecomConstant.getInstance().setBuyInAppConn(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
            	// Wraps the binder in the order interface on which JSTelecomPayMent calls
            	// orderRequest.
            	JSTelecomConstant.getInstance().setBuyInAppService(InAppOrderAidl.Stub.asInterface(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
            	// Cleared on disconnect so readers see null instead of a proxy to a service that
            	// has gone away.
            	JSTelecomConstant.getInstance().setBuyInAppService(null);
            }
        });
		JSTelecomConstant.getInstance().setQueryInAppConn(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
            	JSTelecomConstant.getInstance().setQueryInAppService(InAppQueryAidl.Stub.asInterface(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
            	JSTelecomConstant.getInstance().setQueryInAppService(null);
            }
        });
		
		BillingResultReceiver billingResultReceiver = new BillingResultReceiver();
		// Must be stored before any payment, since JSTelecomPayMent sets the receiver's fields
		// through the singleton.
		JSTelecomConstant.getInstance().setBillingReceiver(billingResultReceiver);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BillingResultReceiver.INAPP_BILLING);
		AlteNexSDK.getGameActivity().registerReceiver(JSTelecomConstant.getInstance().getBillingReceiver(), intentFilter);
		// The AIDL interface's fully qualified name serves as the intent action for each service.
		Intent buyservice = new Intent(InAppOrderAidl.class.getName());
		bindService(buyservice, JSTelecomConstant.getInstance().getBuyInAppConn());
        Intent queryservice = new Intent(InAppQueryAidl.class.getName());
        bindService(queryservice, JSTelecomConstant.getInstance().getQueryInAppConn());
		HttpServer.sendHttpInit();
		// Success is reported unconditionally, even if neither service resolved.
		initHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
	}

	// Android 5+ binds only explicit service intents: name the market app that answers the action
	private void bindService(Intent service, ServiceConnection conn) {
		// Only the first matching service is used. With no match nothing is bound, the connection
		// never fires and its service reference stays null.
		List<ResolveInfo> hosts = AlteNexSDK.getGameActivity().getPackageManager().queryIntentServices(service, 0);
		if (hosts != null && hosts.size() > 0) {
			service.setPackage(hosts.get(0).serviceInfo.packageName);
			AlteNexSDK.getGameActivity().bindService(service, conn, Context.BIND_AUTO_CREATE);
		}
	}
}
