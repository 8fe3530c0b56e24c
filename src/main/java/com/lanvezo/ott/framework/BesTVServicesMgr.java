/*
 * Keeps one app-wide binding to whichever installed service answers the C interface intent action,
 * and exposes that service's AIDL proxy to the service wrappers. A caller gets the single manager
 * with getInstance, then calls connect with a listener. connect resolves and binds the service,
 * and the proxy is stored only when Android later calls onServiceConnected, which then notifies
 * the listener. The proxy field is shared state: it is set on connection and cleared by disconnect
 * or by a service disconnect. Until the listener fires, cs() and every get...Service method return
 * null.
 */
package com.lanvezo.ott.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.lanvezo.ott.aidl.IAidlOttCService;
import com.lanvezo.ott.framework.services.ApkInfoService;
import com.lanvezo.ott.framework.services.OrderService;
import com.lanvezo.ott.framework.services.UserService;
import com.lanvezo.ott.util.OttServiceConstants;

import java.util.List;

public class BesTVServicesMgr {

    private static final String TAG = "BesTVServicesMgr";
    /**
     * Created on the first getInstance call. That first context is kept for the life of the
     * process, and contexts passed on later calls are ignored.
     */
    private static BesTVServicesMgr mInstance = null;
    /**
     * Non-null only between onServiceConnected and the next disconnect or service disconnect. The
     * service getters test this field to decide whether to return a wrapper.
     */
    private IAidlOttCService mCS = null;
    private ServiceConnection mConn = null;
    private Context mCT = null;
    private IBesTVServicesConnListener mListener = null;
    //test
    private long testT1 = 0;

    public static BesTVServicesMgr getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BesTVServicesMgr(context);
        }

        return mInstance;
    }

    public Context getContext() {
        return mCT;
    }
    
    /**
     * Returns the live proxy or null. Wrappers call this through BaseService on every request, so
     * they see reconnects and disconnects at once.
     */
    public IAidlOttCService cs() {
        return mCS;
    }

    private BesTVServicesMgr(Context context) {
        mCT = context;
    }

    /**
     * A true result only means Android accepted the bind request. The proxy arrives asynchronously
     * through the listener. The result is false when no installed service answers the action or
     * the context is null.
     */
    public boolean connect(IBesTVServicesConnListener listener) {
        mListener = listener;
        testT1 = System.currentTimeMillis();
        Log.d(TAG, "start bindCServerService");
        boolean result = bindCServerService();
        if (result != true)
            Log.e(TAG, "the aidlserverservice maybe not exist!");
        return result;
    }

    /**
     * unbindService throws when the connection is not bound. In that case the catch only logs, and
     * the field clearing inside the try is skipped.
     */
    public void disconnect() {
        try {
            if (mCT != null && mConn != null) {
                mCT.unbindService(mConn);
            }
            mCS = null;
            mConn = null;

        } catch (Exception e) {
            Log.w(TAG, "unbind service fail, service not bind success");
        }
    }

    private boolean bindCServerService() {
        boolean result = false;
        Log.i(TAG, "try to bind c serverservice ..." );
        // A fresh ServiceConnection is built on each bind and replaces any earlier one in mConn.
        // disconnect can therefore unbind only the latest connection.
        mConn = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName name) {
                // Disconnected from the c server service, drop the interface
                if (name == null) {
                    Log.i(TAG, "componentname is null . c server service disconnected");
                } else {
                    Log.i(TAG, "Target:packageName=" + name.getPackageName() 
                            + "  Current:packageName=" + mCT.getPackageName() 
                            + ". c server service disconnected");
                }

                // After this, the get...Service methods return null until Android reconnects the
                // service through this same connection.
                mCS = null;
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // Connected to the c server service over the AIDL interface
                mCS = IAidlOttCService.Stub.asInterface(service);
                if (name == null) {
                    Log.i(TAG, "componentname is null . c server service connect success");
                } else {
                    Log.i(TAG, "Target:packageName=" + name.getPackageName() 
                            + "  Current:packageName=" + mCT.getPackageName() + 
                    		". c server service connect success");
                }

                // The listener runs after mCS is assigned, so it can call getUserService and the
                // other getters and get non-null wrappers.
                if (mListener != null) {
                    Log.d(TAG, "end bindCServerService" + 
                            " , userd : " + (System.currentTimeMillis() - testT1));
                    mListener.onBesTVServicesConnected(BesTVServicesMgr.this);
                }

            }
        };

        if (mCT != null) {
            Intent intent = new Intent(OttServiceConstants.C_INTERFACE_INTENT_NAME);
            // Android 5+ binds only explicit service intents: name the app that answers the action
            List<ResolveInfo> hosts = mCT.getPackageManager().queryIntentServices(intent, 0);
            // When several apps answer the action, the first entry of the query result is bound.
            // With no match, bindService is never called and the method returns false.
            if (hosts != null && hosts.size() > 0) {
                intent.setPackage(hosts.get(0).serviceInfo.packageName);
                // BIND_AUTO_CREATE has Android create the service if it is not already running.
                result = mCT.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
            }
        }
        
        return result;
    }

    /**
     * Returns the process-wide UserService singleton when connected and null otherwise. The
     * singleton keeps the manager it was first created with.
     */
    public UserService getUserService() {
        UserService ret = null;
        if (mCS != null)
            ret = UserService.getInstance(this);
        return ret;
    }
    
    public OrderService getOrderService() {
        OrderService ret = null;
        if (mCS != null)
            ret = OrderService.getInstance(this);
        return ret;
    }
    
    public ApkInfoService getApkService() {
        ApkInfoService ret = null;
        if (mCS != null)
            ret = ApkInfoService.getInstance(this);
        return ret;
    }

}
