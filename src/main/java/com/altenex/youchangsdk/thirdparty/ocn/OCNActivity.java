/*
 * Host activity for one payment: onCreate registers itself in OCNConstant, takes the pending
 * OCNPayManager and starts it, or finishes at once when none is pending. Results of pages it
 * launches are passed to BillingManager.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradavik.billing.BillingManager;

/**
 * <b>功能描述：</b>OCN支付的透明Activity，支付在其上进行，购买页面的结果交给BillingManager<br>
 */
public class OCNActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OCNConstant.getInstance().setOcnActivity(this);
		OCNPayManager pm = OCNConstant.getInstance().getOcnPayManager();
		// Cleared before startPay so the manager runs once; a recreated activity finds null and
		// closes.
		OCNConstant.getInstance().setOcnPayManager(null);
		if(pm != null) {
			pm.startPay();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BillingManager.handlePageResult(requestCode, resultCode, data);
	}
}
