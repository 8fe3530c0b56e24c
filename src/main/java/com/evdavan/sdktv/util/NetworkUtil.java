/*
 * Reports connectivity and local IPv4 addresses. One instance per process, made on the first
 * getInstance under a class lock and holding the application context, answers checkNetworkState
 * and getNetworkType from the active NetworkInfo, while the static getWifiIp and getLocalIpAddress
 * need no instance.
 */
package com.evdavan.sdktv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtil {
    /**
     * Kept for the process; later getInstance calls return it whatever context they pass.
     */
    private static NetworkUtil mInstance;
    private Context mContext;

    private NetworkUtil(Context context) {
        // The application context, not the one passed, so the singleton keeps no activity alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized NetworkUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkUtil(context);
        }
        return mInstance;
    }

    /**
     * True when a network is connected; otherwise the user is told so (lib_net_error) and false
     * comes back, so callers send nothing and show nothing themselves.
     */
    public boolean checkNetworkState() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastManager.makeToast(mContext, ResourceUtil.getResString("lib_net_error"));
        return false;
    }

    /**
     * 1 wifi, 0 mobile, another ConnectivityManager type for other networks, -1 for none.
     */
    public int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager reads as no network, which the callers turn into false or -1.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static String getWifiIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return "";
        }
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // The int holds the first octet in its low byte: 0x0100A8C0 gives 192.168.0.1. The mask
        // after each shift also drops the sign bits that >> copies in when the last octet is above
        // 127.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** The first IPv4 address of a network interface other than loopback, or "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            // The first non-loopback IPv4 address in the system's listing order wins, so IPv6 and
            // 127.x addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
