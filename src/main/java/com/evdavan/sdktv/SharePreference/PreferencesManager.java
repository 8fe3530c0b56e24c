/*
 * Stores one WebViewUrl as a Gson JSON string under a single key in the app-private
 * "preference_app_info" SharedPreferences, and can read it back or remove it. Each method opens
 * that file through the application context, so the Context passed in may be an Activity or any
 * other kind. Save and clear use commit(), so the write is finished when the method returns.
 */
package com.evdavan.sdktv.SharePreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.sdktv.bean.WebViewUrl;

public class PreferencesManager {
    public static final String PREFERENCE_APP_INFO = "preference_app_info";
    public static final String PREFERENCE_WEBVIEW_URL = "preference_webview_url";

    private PreferencesManager(){};
    /**
     * Eager singleton. The private constructor makes this the only instance.
     */
    public static final PreferencesManager INSTANCE = new PreferencesManager();

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    public void saveWebViewUrl(Context context, WebViewUrl webViewUrl) {
        // A null argument writes nothing, so any earlier value stays stored. Only clearWebViewUrl
        // removes it.
        if(webViewUrl != null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFERENCE_APP_INFO,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(PREFERENCE_WEBVIEW_URL, new Gson().toJson(webViewUrl));
            editor.commit();
        }
    }

    public WebViewUrl getWebViewUrl(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFERENCE_APP_INFO,
                Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // A missing key gives the default "", which the check below turns into a null return
        // instead of a parse.
        String webviewStr = sp.getString(PREFERENCE_WEBVIEW_URL, "");
        if(TextUtils.isEmpty(webviewStr)) {
            return null;
        } else {
            return gson.fromJson(webviewStr, new TypeToken<WebViewUrl>() {
            }.getType());
        }
    }

    public void clearWebViewUrl(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFERENCE_APP_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(PREFERENCE_WEBVIEW_URL);
        editor.commit();
    }
}
