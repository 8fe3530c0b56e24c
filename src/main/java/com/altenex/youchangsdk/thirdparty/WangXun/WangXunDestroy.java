/*
 * Teardown step for this channel; destroy has no work and returns at once without touching shared
 * state.
 */
package com.altenex.youchangsdk.thirdparty.WangXun;

import com.altenex.youchangsdk.Destroy;

public class WangXunDestroy extends Destroy {

	@Override
	public void destroy() {
	}
}
