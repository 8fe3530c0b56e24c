/*
 * Releases nothing on destroy; the payment and user code unregister their own observers.
 */
package com.altenex.youchangsdk.thirdparty.ocn;

import com.altenex.youchangsdk.Destroy;

public class OCNDestroy extends Destroy {
	public OCNDestroy() {
	}

	@Override
	public void destroy() {
		
	}
}
