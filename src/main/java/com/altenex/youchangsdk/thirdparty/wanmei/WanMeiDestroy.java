/*
 * Teardown that logs the platform account out on the game activity, skipped when no login type is
 * recorded.
 */
package com.altenex.youchangsdk.thirdparty.wanmei;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.Destroy;
import com.evdavan.sdktv.EvdavanTVPlatform;

public class WanMeiDestroy extends Destroy {

	@Override
	public void destroy() {
		// 注销登录：仅在本次登录过之后(登录监听已设置)
		if(EvdavanTVPlatform.getInstance().getCurrentLoginType() != null) {
			EvdavanTVPlatform.getInstance().logoutAccount(AlteNexSDK.getGameActivity());
		}
	}
}
