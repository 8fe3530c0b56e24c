/*
 * Shared lazily created instance that links the OCN classes: OCNPayMent parks the pending
 * OCNPayManager here, the activity is stored through setOcnActivity, and OCNPayManager uses that
 * activity for billing and calls finish on it when a payment ends.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.app.Activity;

public class OCNConstant {
	private static OCNConstant instance = null;
	private OCNActivity ocnActivity;
	private OCNPayManager ocnPayManager;//等待OCNActivity启动的支付
	
	public static OCNConstant getInstance() {
		if(instance==null) {
			instance = new OCNConstant();
		}
		return instance;
	}

	public Activity getOcnActivity() {
		return ocnActivity;
	}

	public void setOcnActivity(OCNActivity ocnActivity) {
		this.ocnActivity = ocnActivity;
	}

	public OCNPayManager getOcnPayManager() {
		return ocnPayManager;
	}

	public void setOcnPayManager(OCNPayManager ocnPayManager) {
		this.ocnPayManager = ocnPayManager;
	}
}
