/*
 * Process-wide holder shared by the JSTelecom classes. JSTelecomInitialize stores the two service
 * connections and the billing receiver, and the connections' callbacks store or clear the bound
 * AIDL interfaces. JSTelecomPayMent reads the order service and the receiver. The service getters
 * return null until binding completes and again after a disconnect.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import android.content.ServiceConnection;

import com.sylavia.android.market2.aidl.InAppOrderAidl;
import com.sylavia.android.market2.aidl.InAppQueryAidl;

public class JSTelecomConstant {
	private static JSTelecomConstant jsc;
	private ServiceConnection queryInAppConn;
	private ServiceConnection buyInAppConn;
	private InAppQueryAidl queryInAppService;
	private InAppOrderAidl buyInAppService;
	private BillingResultReceiver billingReceiver;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards; the null check
	 * is not synchronized.
	 */
	public static JSTelecomConstant getInstance(){
		if(jsc==null){
			jsc=new JSTelecomConstant();
		}
		return jsc;
	}
	public InAppQueryAidl getQueryInAppService() {
		return queryInAppService;
	}
	public void setQueryInAppService(InAppQueryAidl queryInAppService) {
		this.queryInAppService = queryInAppService;
	}
	public InAppOrderAidl getBuyInAppService() {
		return buyInAppService;
	}
	public void setBuyInAppService(InAppOrderAidl buyInAppService) {
		this.buyInAppService = buyInAppService;
	}
	public ServiceConnection getBuyInAppConn() {
		return buyInAppConn;
	}
	public void setBuyInAppConn(ServiceConnection buyInAppConn) {
		this.buyInAppConn = buyInAppConn;
	}
	public ServiceConnection getQueryInAppConn() {
		return queryInAppConn;
	}
	public void setQueryInAppConn(ServiceConnection queryInAppConn) {
		this.queryInAppConn = queryInAppConn;
	}
	public BillingResultReceiver getBillingReceiver() {
		return billingReceiver;
	}
	public void setBillingReceiver(BillingResultReceiver billingReceiver) {
		this.billingReceiver = billingReceiver;
	}
}
