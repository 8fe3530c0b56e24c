package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;
import com.altenex.youchangsdk.Initialize;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.TAG.ResultTag;
import com.altenex.youchangsdk.handle.InitHandle;

public class JSTelecomInitialize extends Initialize{

	@Override
	public void init(final InitHandle initHandle) {
		JSTelecomConstant.getInstance().setBuyInAppConn(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
            	JSTelecomConstant.getInstance().setBuyInAppService(InAppOrderAidl.Stub.asInterface(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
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
		JSTelecomConstant.getInstance().setBillingReceiver(billingResultReceiver);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BillingResultReceiver.INAPP_BILLING);
		AlteNexSDK.getGameActivity().registerReceiver(JSTelecomConstant.getInstance().getBillingReceiver(), intentFilter);
		Intent buyservice = new Intent(InAppOrderAidl.class.getName());
		AlteNexSDK.getGameActivity().bindService(buyservice, JSTelecomConstant.getInstance().getBuyInAppConn(), Context.BIND_AUTO_CREATE);
        Intent queryservice = new Intent(InAppQueryAidl.class.getName());
        AlteNexSDK.getGameActivity().bindService(queryservice, JSTelecomConstant.getInstance().getQueryInAppConn(), Context.BIND_AUTO_CREATE);
		initHandle.onHandle(ResultTag.SUCCESS, ResultTag.OK);
	}
}
