/*
 * Holds server-sent URL templates for QQ, Sina and pwrd and builds web-view login, set-account and
 * bind URLs from them. Each public getter picks one template and one redirect URL and passes a
 * flag that says whether to add account data. A helper joins app, channel and device values with
 * commas, URL-encodes them, and fills the template with String.format. The Sina and pwrd templates
 * get two arguments (encoded redirect, encoded params), while the QQ template gets one.
 * PreferencesManager saves and restores instances of this class as JSON.
 */
package com.evdavan.sdktv.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewUrl {
    @Expose
    @SerializedName("qqUrl")
    private String qqUrl;

    @Expose
    @SerializedName("qqLoginRedi")
    private String qqLoginRedirectUrl;

    @Expose
    @SerializedName("qqBindRedi")
    private String qqBindRedirectUrl;

    @Expose
    @SerializedName("qqCompRedi")
    private String qqCompleteRedirectUrl;

    @Expose
    @SerializedName("sinaUrl")
    private String sinaUrl;

    @Expose
    @SerializedName("sinaLoginRedi")
    private String sinaLoginRedirectUrl;

    @Expose
    @SerializedName("sinaBindRedi")
    private String sinaBindRedirectUrl;

    @Expose
    @SerializedName("sinaCompRedi")
    private String sinaCompleteRedirectUrl;

    @Expose
    @SerializedName("pwUrl")
    private String pwrdUrl;

    @Expose
    @SerializedName("pwLoginRedi")
    private String pwrdLoginRedirectUrl;

    @Expose
    @SerializedName("pwCompRedi")
    private String pwrdCompleteRedirectUrl;

    /**
     * Joins five values with commas: appId, channelId, unique device id, and the device name
     * twice. Example: "A,C,U,N,N".
     */
    private String getParamsStr(Context context) {
        StringBuilder sbParams = new StringBuilder();
        sbParams.append(CoreTVPlatform.getInstance().getAppId()).append(",")
                .append(CoreTVPlatform.getInstance().getChannelId()).append(",")
                .append(DeviceUtil.getUniqueId(context)).append(",").append(DeviceUtil.getDeviceName()).append(",")
                .append(DeviceUtil.getDeviceName());
        return sbParams.toString();
    }

    private String getParamsStrWithAccount(Context context) {
        Account account = CoreTVPlatform.getInstance().getCurrentAccount(context);
        StringBuilder sbParams = new StringBuilder(getParamsStr(context));
        // With no current account the result equals getParamsStr, so set-account and bind URLs
        // then carry no user data.
        if (account != null) {
            // The doubled comma leaves an empty sixth field. Example: "A,C,U,N,N,,42,T" for userId
            // 42 and token T.
            sbParams.append(",").append(",").append(account.getUserId()).append(",").append(account.getUserToken());
        }
        return sbParams.toString();
    }

    private String getThirdUrl(Context context, String thirdUrl, String returnUrl, boolean isReturn) {
        String encodeRedirectUrl = "";
        try {
            // UTF-8 is a charset every JVM must support. If the exception were still thrown, the
            // empty string would be used instead.
            encodeRedirectUrl = URLEncoder.encode(returnUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String params = "";
        if (isReturn) {
            params = getParamsStrWithAccount(context);
        } else {
            params = getParamsStr(context);
        }
        String encodeParams = "";
        try {
            // Encoding turns each comma into %2C, so the params reach the template as one opaque
            // argument.
            encodeParams = URLEncoder.encode(params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The template's first %s gets the encoded redirect and the second gets the encoded
        // params. Example: a template "u?r=%s&p=%s" with redirect R and params P gives
        // "u?r=R&p=P".
        return String.format(thirdUrl, encodeRedirectUrl, encodeParams);
    }

    private String getSinaThirdUrl(Context context, String sinaReturnUrl, boolean isReturn) {
        return getThirdUrl(context, sinaUrl, sinaReturnUrl, isReturn);
    }

    // The QQ template takes a single argument: the return url with the params as its query string.
    private String getQQThirdUrl(Context context, String qqReturnUrl, boolean isReturn) {
        String params = "";
        if (isReturn) {
            params = getParamsStrWithAccount(context);
        } else {
            params = getParamsStr(context);
        }
        String encodeQQReturnUrl = "";
        try {
            // The params are appended to the redirect as its raw query string and encoded together
            // with it, so "?", "," and "/" all become percent escapes.
            encodeQQReturnUrl = URLEncoder.encode(qqReturnUrl + "?" + params, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return String.format(qqUrl, encodeQQReturnUrl);
    }

    private String getPwrdThirdUrl(Context context, String pwrdReturnUrl, boolean isReturn) {
        return getThirdUrl(context, pwrdUrl, pwrdReturnUrl, isReturn);
    }

    /**
     * Login URLs pass false, so they never include userId or token.
     */
    public String getSinaLoginUrl(Context context) {
        return getSinaThirdUrl(context, sinaLoginRedirectUrl, false);
    }

    public String getQQLoginUrl(Context context) {
        return getQQThirdUrl(context, qqLoginRedirectUrl, false);
    }

    public String getPwrdLoginUrl(Context context) {
        return getPwrdThirdUrl(context, pwrdLoginRedirectUrl, false);
    }

    /**
     * Set-account URLs use the "complete" redirect and pass true, so they add the current
     * account's userId and token when one exists.
     */
    public String getSinaSetAccountUrl(Context context) {
        return getSinaThirdUrl(context, sinaCompleteRedirectUrl, true);
    }

    public String getQQSetAccountUrl(Context context) {
        return getQQThirdUrl(context, qqCompleteRedirectUrl, true);
    }

    public String getPwrdSetAccountUrl(Context context) {
        return getPwrdThirdUrl(context, pwrdCompleteRedirectUrl, true);
    }

    /**
     * Bind URLs exist only for Sina and QQ. There is no pwrd bind template or redirect field.
     */
    public String getSinaBindUrl(Context context) {
        return getSinaThirdUrl(context, sinaBindRedirectUrl, true);
    }

    public String getQQBindUrl(Context context){
        return getQQThirdUrl(context, qqBindRedirectUrl, true);
    }

    @Override
    public String toString() {
        return "WebViewUrl{" +
                "qqUrl='" + qqUrl + '\'' +
                ", qqLoginRedirectUrl='" + qqLoginRedirectUrl + '\'' +
                ", qqBindRedirectUrl='" + qqBindRedirectUrl + '\'' +
                ", qqCompleteRedirectUrl='" + qqCompleteRedirectUrl + '\'' +
                ", sinaUrl='" + sinaUrl + '\'' +
                ", sinaLoginRedirectUrl='" + sinaLoginRedirectUrl + '\'' +
                ", sinaBindRedirectUrl='" + sinaBindRedirectUrl + '\'' +
                ", sinaCompleteRedirectUrl='" + sinaCompleteRedirectUrl + '\'' +
                ", pwrdUrl='" + pwrdUrl + '\'' +
                ", pwrdLoginRedirectUrl='" + pwrdLoginRedirectUrl + '\'' +
                ", pwrdCompleteRedirectUrl='" + pwrdCompleteRedirectUrl + '\'' +
                '}';
    }
}
