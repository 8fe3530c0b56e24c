/*
 * Base for the service wrappers. It holds the manager and looks up its current AIDL proxy on each
 * cs() call, returning null when the manager or the connection is missing.
 */
package com.lanvezo.ott.framework.services;

import android.util.Log;

import com.lanvezo.ott.aidl.IAidlOttCService;
import com.lanvezo.ott.framework.BesTVServicesMgr;

public class BaseService {

    private static final String TAG = "BaseService";
    /**
     * Only the manager is stored, not the proxy, so each call sees the connection state at that
     * moment.
     */
    BesTVServicesMgr mCSMgr = null;

    protected BaseService(BesTVServicesMgr csMgr) {
        mCSMgr = csMgr;
    }

    protected BaseService() {
    }

    protected IAidlOttCService cs() {
        Log.d(TAG, "enter cs().");
        IAidlOttCService ret = null;
        if (mCSMgr != null)
            ret = mCSMgr.cs();
        Log.d(TAG, "leave cs(), return " + ret);
        return ret;
    }
}
