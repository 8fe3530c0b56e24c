/*
 * Starts a payment by creating an OCNPayManager for num and the handle, parking it in OCNConstant,
 * and launching OCNActivity by action within the game's own package; the purchase itself starts
 * later, outside this call.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import android.content.Intent;

import com.altenex.youchangsdk.PayMent;
import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.handle.PayHandle;

public class OCNPayMent extends PayMent {
	private OCNPayManager pm;

	public OCNPayMent() {
	}

	@Override
	public void payMent(int num, PayHandle _payHandle) {
		pm = new OCNPayManager(num, _payHandle);
		// OCNActivity starts the payment once it exists
		OCNConstant.getInstance().setOcnPayManager(pm);
		
		Intent intent = new Intent("com.altenex.youchangsdk.thirdparty.ocn.OCNActivity");
		intent.setPackage(AlteNexSDK.getGameActivity().getPackageName());
		AlteNexSDK.getGameActivity().startActivity(intent);
	}
}
