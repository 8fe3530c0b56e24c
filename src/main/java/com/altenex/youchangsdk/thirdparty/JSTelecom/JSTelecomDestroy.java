/*
 * Destroy step for this channel; the override does nothing.
 */
package com.altenex.youchangsdk.thirdparty.JSTelecom;

import com.altenex.youchangsdk.Destroy;

public class JSTelecomDestroy extends Destroy{

	@Override
	public void destroy() {
	}

}
