/*
 * Opens a WebView page where the logged-in user binds a third-party account, and reads the bind
 * result from the URL the page navigates to. The URL set comes from the PreferencesManager cache.
 * When the cache is empty, it is fetched through DownloadManager and then cached and loaded in
 * onSuccessResponse. The WebView client intercepts navigations containing "/m/home", splits and
 * decodes their query parameters, and passes them to completeAccount. completeAccount updates the
 * stored login account and then opens the user center or returns to the root fragment. Error
 * callbacks show a toast and return to the root fragment.
 */
package com.evdavan.sdktv.ui.person;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.CoreTVPlatform;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.DownloadParams;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.ui.login.FragmentBaseWebView;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.net.URLDecoder;

/**
 * 第三方账号绑定的 WebView 界面
 */
public class FragmentBindThirdAccount extends FragmentBaseWebView implements INetworkStatus {

    private static Log mLog = Log.getLog(FragmentBindThirdAccount.class.getCanonicalName());
    /**
     * Platform code from EXTRA_PLATEFORM, or -1 when absent. getRequestUrl maps only PLATFORM_QQ,
     * PLATFORM_SINA and PLATFORM_PWRD to a URL and returns null for any other code.
     */
    private short mPlatform;
    /**
     * Reused for each parsed result, so its code and message always describe the latest "/m/home"
     * navigation.
     */
    private BaseResult mResult = new BaseResult();
    public static final String EXTRA_PLATEFORM = "EXTRA_PLATEFORM";

    /**
     * Request id for the URL-set fetch; onSuccessResponse ignores any other id.
     */
    private static final int NETRESPONSE_GET_WEBVIEW_URL = 0;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        mPlatform = getArguments().getShort(EXTRA_PLATEFORM, (short) -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new BindThirdPlatformWebViewClient());
        // With a cached URL set the page loads at once. Otherwise loading waits until the fetch
        // succeeds.
        WebViewUrl webViewUrl = PreferencesManager.getInstance().getWebViewUrl(getActivity());
        if (webViewUrl == null) {
            DownloadManager.getInstance(getActivity()).getWebViewUrl(this, NETRESPONSE_GET_WEBVIEW_URL);
        } else {
            mWebView.loadUrl(getRequestUrl(webViewUrl));
        }


    }

    /**
     * 根据不同类型的第三方平台跳转不同的webview加载url
     */
    private String getRequestUrl(WebViewUrl webViewUrl) {
        String url = null;
        switch (mPlatform) {
            case Account.PLATFORM_QQ:
                url = webViewUrl.getQQSetAccountUrl(getActivity());
                break;
            case Account.PLATFORM_SINA:
                url = webViewUrl.getSinaSetAccountUrl(getActivity());
                break;
            case Account.PLATFORM_PWRD:
                url = webViewUrl.getPwrdSetAccountUrl(getActivity());
                break;

            default:
                break;
        }
        return url;
    }

    /**
     * 和第三方账号绑定的 WebView Client
     */
    private class BindThirdPlatformWebViewClient extends CustomWebView {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书错误时按默认处理取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mLog.d("shouldOverrideUrlLoading.URL = " + url);
            return adjustUrl(url);
        }

        /**
         * 根据返回的Url决定mWebView是否会跳转
         */
        private boolean adjustUrl(String url) {
            // 绑定结果页面的参数形如 success=..&msg=..&nickname=..&flag=..
            if (url.contains("/m/home")) {
                // Only "/m/home" URLs are parsed. For example,
                // "…/m/home?success=A&msg=B&nickname=C&flag=D" becomes ["success=A", "msg=B",
                // "nickname=C", "flag=D"].
                try {
                    // When there is no '?', indexOf returns -1 and the whole URL becomes the
                    // parameter string. Each parameter is decoded after the split, so an encoded
                    // '&' inside a value (for example msg) stays in that value.
                    String[] params = url.substring(url.indexOf("?") + 1).split("&");
                    for (int i = 0; i < params.length; i++) {
                        // The single-argument URLDecoder.decode uses the platform default charset.
                        params[i] = URLDecoder.decode(params[i]);
                    }
                    if (params != null && params.length > 0) {
                        completeAccount(params);
                    }
                    // True is returned whatever code completeAccount reads. A parse or index
                    // exception inside it ends up in the catch block, and the method then returns
                    // false, so the WebView loads the URL.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return false;
        }
    }

    @Override
    public void onSuccessResponse(int acionType, Object result) {
        switch (acionType) {
            case NETRESPONSE_GET_WEBVIEW_URL: {
                // The fetched URL set is cached first so later opens skip the request, and then
                // the page for mPlatform is loaded.
                PreferencesManager.getInstance().saveWebViewUrl(getActivity(), (WebViewUrl) result);
                mWebView.loadUrl(getRequestUrl((WebViewUrl) result));
                mLog.d("onSuccessResponse.NETRESPONSE_GET_WEBVIEW_URL");
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(int actionType, BaseResult resultModel) {
        // The server message is appended to the bind-failure prefix. The screen is closed even
        // when there is no message.
        if (!TextUtils.isEmpty(resultModel.getMessage())) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_webview_login_fail") + resultModel.getMessage());
        }
        finishWebView();
    }

    @Override
    public void onErrorResponse(int actionType, VolleyError error) {
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
        finishWebView();
    }

    /**
     * 补全账号信息
     */
    private void completeAccount(String[] params) {
        // The current account is changed in place and saved through updateLoginAccount in the
        // success branch and the 10010 branch.
        Account account = CoreTVPlatform.getInstance().getCurrentAccount(getActivity());
        // Reads by position: params[0] must hold the success code and params[1] the message, each
        // taken after the first '='. Fewer than two parameters or a non-numeric code throws, and
        // adjustUrl catches it.
        mResult.setCode(Integer.parseInt(params[0].substring(params[0].indexOf("=") + 1)));// success
        mResult.setMessage(params[1].substring(params[1].indexOf("=") + 1));//msg
        // On success the nickname is taken from any parameter containing "nickname=", the platform
        // is set to mPlatform, the account is saved, and the user center opens.
        if (mResult.getCode() == DownloadParams.HttpResponseCode.SUCCEED) {
            mLog.v("bind success");
            for (String param : params) {
                if (param.contains("nickname=")) {
                    account.setUserNickname(param.substring(param.indexOf("=") + 1));
                }
            }
            account.setUserPlatform(mPlatform);
            AccountManager.getInstance().updateLoginAccount(getActivity(), account);
            mWebView.stopLoading();
            addFragmentToActivity(FragmentUserCenter.class);
        } else if (mResult.getCode() == DownloadParams.HttpResponseCode.FAILED) {
            mLog.v("bind failure " + params[0] + " " + params[1]);
        } else if (mResult.getCode() == 10010) {
            mLog.v("bind failure " + params[0] + " " + params[1]);
            //按返回的昵称和平台更新账号信息
            for (String param : params) {
                if (param.contains("nickname=")) {
                    account.setUserNickname(param.substring(param.indexOf("=") + 1));
                } else if (param.contains("flag=")) {
                    account.setUserPlatform(Short.parseShort(param.substring(param.indexOf("=") + 1)));
                }
            }
            AccountManager.getInstance().updateLoginAccount(getActivity(), account);
            finishWebView();
        }

    }

    /**
     * Loading is stopped before the WebView screen is left for the activity's root fragment.
     */
    private void finishWebView() {
        mWebView.stopLoading();
        showActivityRootFragment();
    }


}
