/*
 * Base type for a platform's payment of a price, reporting via PayHandle.
 */
package com.altenex.youchangsdk;

import com.altenex.youchangsdk.handle.PayHandle;

public abstract class PayMent {
	public abstract void payMent(int price, PayHandle payHandle);
}
