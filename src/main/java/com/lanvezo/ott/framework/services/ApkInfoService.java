/*
 * Adds and removes app records in the C service. addAppInfo converts the local App bean into the
 * AIDL App parcel type before the remote call. Both methods return the string held in the remote
 * OttResult, and "-1" when the call cannot be made or returns nothing.
 */
package com.lanvezo.ott.framework.services;

import android.util.Log;

import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.framework.BesTVServicesMgr;
import com.lanvezo.ott.util.OttBeanUtil;
import com.lanvezo.ott.util.bean.App;

public class ApkInfoService extends BaseService {
    private static final String TAG = "ApkService";
    /**
     * One instance per process, shared by every caller of getApkService.
     */
    private static ApkInfoService mInstance = null;
    
    public static ApkInfoService getInstance(BesTVServicesMgr csMgr) {
        if (mInstance == null) {
            mInstance = new ApkInfoService(csMgr);
        }
        return mInstance;
    }
    
    protected ApkInfoService(BesTVServicesMgr csMgr) {
        super(csMgr);
    }
    
    /**
     * 新增应用的信息到c中。
     * @return 如果返回“-1”则表示失败
     */
    public String addAppInfo(App app) {
        Log.d(TAG, "enter addAppInfo, " + app);
        // "-1" stays the result on a null app, a null OttResult, or any exception, including the
        // NullPointerException from cs() returning null when not connected.
        String result = "-1";
        if (app == null) {
            Log.e(TAG, "param error. value is null");
            result = "-1";
            return result;
        }
        
        try {
            com.lanvezo.ott.aidl.App capp = new com.lanvezo.ott.aidl.App();
            
            // Set to -1 only if the bulk bean copy throws, which selects the manual fallback
            // below.
            int copyResult = 0;
            
            try {
                OttBeanUtil.copyBean(app, capp, null);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "copy bean error", e);
                copyResult = -1;
            }
            
            // The fallback copies only name, tag, package name and control mode. Any other fields
            // of the AIDL App keep their defaults.
            if (copyResult == -1) {
                Log.d(TAG, "*****************************");
                capp.setAppname(app.getAppname());
                capp.setApptag(app.getApptag());
                capp.setPackagename(app.getPackagename());
                capp.setControlmode(app.getControlmode());
                
                Log.d(TAG, "*****************************");
            }
            
            OttResult ottResult = cs().addAppInfo(capp);
            
            if (ottResult != null) {
                // The remote object is cast to String. If the service returns an OttResult whose
                // object is null, the result is null rather than "-1".
                result = (String) ottResult.getObj();
            } else
                Log.e(TAG, "OttResult is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "leave addAppInfo, return " + result);
        return result;
    }
    
    /**
     * 删除应用的信息到c中
     * @return 如果返回“-1”则表示失败
     */
    public String deleteAppInfo(String packagename) {
        Log.d(TAG, "enter deleteAppInfo(" + packagename + ").");
        String result = "-1";
        try {
            // packagename goes to the service unchecked, including null or empty values.
            OttResult ottResult = cs().deleteAppInfo(packagename);
            if (ottResult != null) {
                result = (String) ottResult.getObj();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "leave deleteAppInfo, return " + result);
        return result;
    }
    
}
