/*
 * Base type for a platform's teardown, called by AlteNexSDK.destroy.
 */
package com.altenex.youchangsdk;

public abstract class Destroy {
	public abstract void destroy();
}
