/*
 * Externalizable type that also supplies an ID for its cached copy.
 */
package com.evdavan.paytv.system;

import java.io.Externalizable;

public interface ICacheble extends Externalizable {
    public String getCacheID();
}
