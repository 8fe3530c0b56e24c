/*
 * Shared singleton that builds one LogParams from package info, device utilities, build constants
 * and display metrics, then refreshes the network-dependent fields each time the info is read.
 * initPlatformLogInfo stores the context and builds the info the first time. getLogInfo builds it
 * lazily if that has not happened yet, and otherwise only refreshes IP, network, carrier and phone
 * number. The context must be set before getLogInfo is called.
 */
package com.evdavan.sdktv;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evdavan.sdktv.util.DeviceUtil;
import com.evdavan.sdktv.util.NetworkUtil;

public class PlatformLog {
    /**
     * Action name for a user login.
     */
    public final static String ACTION_LOGIN = "login";// 用户登录
    private static final PlatformLog INSTANCE = new PlatformLog();
    private Context mContext;
    private LogParams mLogInfo;

    public static PlatformLog getInstance() {
        return INSTANCE;
    }

    private PlatformLog() {
    }

    /**
     * Later calls replace the stored context but do not rebuild info that already exists.
     */
    public void initPlatformLogInfo(Context context) {
        mContext = context;
        if (mLogInfo == null) {
            try {
                // If the package lookup fails, the exception comes before mLogInfo is assigned, so
                // it stays null and the next getLogInfo tries again.
                initLogInfo(mContext);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void initLogInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
        mLogInfo = new LogParams();
        mLogInfo.setAppVersion(pi.versionName);
        mLogInfo.setDeviceId(DeviceUtil.getDeviceId(context));
        mLogInfo.setSubscriberId(DeviceUtil.getSubscriberId(context));
        mLogInfo.setMac(DeviceUtil.getUniqueId(context));
        mLogInfo.setExtid(DeviceUtil.getAndroidId(context));
        mLogInfo.setDeviceModel(Build.MODEL);
        mLogInfo.setDeviceSys(Build.VERSION.RELEASE);
        // Always 0 here.
        mLogInfo.setBreakout(0);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mLogInfo.setPPI(dm.widthPixels + "X" + dm.heightPixels);
        setLogInfo(context);
    }

    private void setLogInfo(Context context) {
        // network type 1 is wifi, 0 is cellular
        if (NetworkUtil.getInstance(context).getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            mLogInfo.setIp(NetworkUtil.getWifiIp(context));
            mLogInfo.setNetwork("wifi");
        } else if (NetworkUtil.getInstance(context).getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
            mLogInfo.setIp(NetworkUtil.getLocalIpAddress());
            mLogInfo.setNetwork("cell");
        } else {
            mLogInfo.setNetwork("other");
        }
        // Carrier and phone number are read again on every refresh, not only when the info is
        // first built.
        mLogInfo.setDeviceCarrier(DeviceUtil.getDeviceCarrier(context));
        String phoneNum = DeviceUtil.getPhoneNum(context);
        // A null number leaves any value set by an earlier read in place.
        if (phoneNum != null) {
            mLogInfo.setPhoneNum(phoneNum);
        }
    }

    /**
     * The same LogParams object is returned and updated on each call, so callers holding it see
     * later refreshes.
     */
    public LogParams getLogInfo() {
        if (mLogInfo == null) {
            try {
                initLogInfo(mContext);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            setLogInfo(mContext);
        }
        // Returns null when the package lookup has failed.
        return mLogInfo;
    }
}
