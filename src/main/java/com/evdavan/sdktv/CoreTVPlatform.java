/*
 * Singleton entry point that holds the app's id, key and channel and reports account and login
 * state. setAppInfo stores these values in memory and in preferences and records the context;
 * until it has run, isExistAppInfo returns false and the getters give -1 or null, even if
 * preferences already hold data. Account calls delegate to AccountManager. As a network listener
 * it logs responses with the bind-info tag and shows a network-error toast on Volley errors.
 */
package com.evdavan.sdktv;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.AppInfo;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.system.CrashHandler;
import com.evdavan.sdktv.util.PreferenceUtil;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

public class CoreTVPlatform implements  INetworkStatus {
    private static Log mLog = Log.getLog(CoreTVPlatform.class.getCanonicalName());
    /**
     * Request tag matched in both response callbacks; any other tag is ignored.
     */
    private static final int NETRESPONSE_BINDINFO = 1;

    private static final CoreTVPlatform INSTANCE = new CoreTVPlatform();
    private AppInfo mAppInfo;
    /**
     * Set only by setAppInfo; setAppParams does not store its context.
     */
    private Context mContext;


    private CoreTVPlatform() {
    }


    public static CoreTVPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * 设置应用信息并保存
     */
    public void setAppInfo(Context context, final int appId, final String appKey, int channelId) {
        // An existing AppInfo is reused and overwritten, so repeat calls keep one object.
        if (mAppInfo==null) {
            mAppInfo = new AppInfo();
        }
        mAppInfo.setAppId(appId);
        mAppInfo.setAppKey(appKey);
        mAppInfo.setChannelId(channelId);
        mContext = context;
        PreferenceUtil.AppPreferenceUtil.setAppInfo(mContext, mAppInfo);
    }
    public void setAppParams(Context context)
    {
        CrashHandler.getInstance(context);
        ResourceUtil.init(context);
    }

    /**
     * 获取appid
     *
     * @return 如果为-1，则说明没有设置此参数
     */
    public int getAppId() {
        return isExistAppInfo() ? mAppInfo.getAppId() : -1;
    }

    /**
     * 获取appkey
     */
    public String getAppKey() {
        return isExistAppInfo() ? mAppInfo.getAppKey() : null;
    }

    public int getChannelId(){
        return isExistAppInfo() ? mAppInfo.getChannelId() : -1;
    }

    /**
     * 获取全局唯一账号
     */
    public synchronized Account getCurrentAccount(Context context) {
        // The lock is this platform object; calls made directly on AccountManager do not take it.
        return AccountManager.getInstance().getCurrentAccount(context);
    }

    public synchronized void setCurrentAccount(Account account) {
        AccountManager.getInstance().setCurrentAccount(account);
    }

    /**
     * 获取全局AppInfo
     */
    public AppInfo getAppInfo() {
        // Called for its side effect of loading AppInfo from preferences; its result is ignored,
        // so null is returned when none exists.
        isExistAppInfo();
        return mAppInfo;
    }

    /**
     * 是否已存在 AppInfo 数据，必要时从偏好设置中读取。
     */
    public boolean isExistAppInfo() {
        if (mContext == null) {
            mLog.e("Context is null");
            return false;
        } else {
            if (mAppInfo == null) {
                // Loads from preferences only while nothing is cached; a null result is retried on
                // the next call.
                mAppInfo = PreferenceUtil.AppPreferenceUtil.getAppInfo(mContext);
                return mAppInfo != null;
            } else {
                return true;
            }
        }
    }

    public int getLoginStatus(Context context) {
        int state = Account.LOGIN_NO_ACCOUNT;
        Account account = getCurrentAccount(context);
        if (account == null) {
            state = Account.LOGIN_NO_ACCOUNT;
        } else {
            // A temporary account maps to the guest state, the four listed platforms to a normal
            // login, and any other platform value to no account, the same as a missing account.
            switch (account.getUserPlatform()) {
                case Account.PLATFORM_TEMP:
                    state = Account.LOGIN_GUEST_ACCOUNT;
                    break;
                case Account.PLATFORM_EVDAVAN:
                case Account.PLATFORM_QQ:
                case Account.PLATFORM_SINA:
                case Account.PLATFORM_PWRD:
                    state = Account.LOGIN_NORMAL_ACCOUNT;
                    break;
                default:
                    state = Account.LOGIN_NO_ACCOUNT;
                    break;
            }
        }
        return state;
    }

    @Override
    public void onSuccessResponse(int tag, Object data) {
        switch (tag) {
            case NETRESPONSE_BINDINFO:
                mLog.d("onSuccessResponse.NETRESPONSE_BINDINFO");
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int tag, BaseResult result) {
        switch (tag) {
            case NETRESPONSE_BINDINFO:
                mLog.d("onErrorResponse.NETRESPONSE_BINDINFO");
                break;
            default:
                break;

        }
    }

    @Override
    public void onErrorResponse(int tag, VolleyError error) {
        // Shows the toast only when setAppInfo has supplied a context; the message text is looked
        // up by name through ResourceUtil.
        if(mContext!=null) {
            ToastManager.makeToast(mContext, ResourceUtil.getResString("lib_net_error"));
        }
    }
}
