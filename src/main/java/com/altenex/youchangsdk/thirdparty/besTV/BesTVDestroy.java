/*
 * Teardown that disconnects the OTT services manager bound to the game activity, undoing the
 * connect made by BesTVInitialize.
 */
package com.altenex.youchangsdk.thirdparty.besTV;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.Destroy;
import com.lanvezo.ott.framework.BesTVServicesMgr;

public class BesTVDestroy extends Destroy {

	@Override
	public void destroy() {
		BesTVServicesMgr.getInstance(AlteNexSDK.getGameActivity()).disconnect();
	}
}
