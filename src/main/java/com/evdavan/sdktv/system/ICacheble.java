/*
 * An Externalizable object that also supplies the ID naming its cache file.
 */
package com.evdavan.sdktv.system;

import java.io.Externalizable;

public interface ICacheble extends Externalizable {
	public String getCacheID();
}
