/*
 * Stores app credentials and a temporary-account display flag in one private SharedPreferences
 * file named PREFERENCE_APPINFO. Each setter writes with commit, which saves before returning, and
 * each getter reads the same file back with defaults for keys never written. Every call goes
 * through the application context, so any Context passed in reaches the same file.
 */
package com.evdavan.sdktv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdktv.bean.AppInfo;

public final class PreferenceUtil {

   /**
    * Key names are public constants shared by the setters and getters below.
    */
   public static class AppPreferenceUtil {
        /** APPINFO **/
        public static final String PREFERENCE_APPINFO = "PREFERENCE_APPINFO";
        public static final String APPINFO_APPID = "APPINFO_APPID";
        public static final String APPINFO_APPKEY = "APPINFO_APPKEY";
        public static final String APPINFO_CHANNELID = "APPINFO_CHANNELID";
        /** 临时账号是否显示 **/
        public static final String APPINFO_TEMP_ACCOUNT_IS_SHOW = "APPINFO_TEMP_ACCOUNT_IS_SHOW";

        /** APPINFO **/
        public static void setAppInfo(Context context, AppInfo info) {
            SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_APPINFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // Only the app id, key and channel id are written; the temporary-account flag is
            // stored separately and is left untouched here.
            editor.putInt(APPINFO_APPID, info.getAppId());
            editor.putString(APPINFO_APPKEY, info.getAppKey());
            editor.putInt(APPINFO_CHANNELID, info.getChannelId());

            editor.commit();
        }

        public static AppInfo getAppInfo(Context context) {
            SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_APPINFO, Context.MODE_PRIVATE);

            AppInfo info = new AppInfo();
            // An entry that was never saved comes back as -1 for the ids and null for the key.
            info.setAppId(preference.getInt(APPINFO_APPID, -1));
            info.setAppKey(preference.getString(APPINFO_APPKEY, null));
            info.setChannelId(preference.getInt(APPINFO_CHANNELID, -1));

            return info;
        }
        
        /**
         * 保存临时账号是否显示的状态
         * 
         * @param context
         * @param isShow
         */
        public static void setAppInfoTempAccountIsShow(Context context, boolean isShow) {
            SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_APPINFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(APPINFO_TEMP_ACCOUNT_IS_SHOW, isShow);

            editor.commit();
        }

        /**
         * 获取临时账号是否显示的状态 默认值为false
         * 
         * @param context
         * @return
         */
        public static boolean getAppInfoTempAccountIsShow(Context context) {
            SharedPreferences preference = context.getApplicationContext().getSharedPreferences(PREFERENCE_APPINFO, Context.MODE_PRIVATE);
            return preference.getBoolean(APPINFO_TEMP_ACCOUNT_IS_SHOW, false);
        }
    }
}
