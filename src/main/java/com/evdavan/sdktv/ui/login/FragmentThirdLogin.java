/*
 * Runs a third-party login inside a WebView and turns the page's final redirect into a signed-in
 * account. The login page address comes from a cached WebViewUrl, or is fetched and cached first,
 * and the platform argument picks which of its three addresses to load. When the page navigates to
 * a URL containing "/m/home", its query parameters are parsed into mCurrentAccount. A chain of
 * network calls then runs in order: validate the token, fetch user info, store the account and
 * report success. The responses come back through the INetworkStatus callbacks, keyed by the
 * NETRESPONSE_* ids. Any BaseResult error ends the activity.
 */
package com.evdavan.sdktv.ui.login;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.AccountManager;
import com.evdavan.sdktv.EvdavanTVPlatform;
import com.evdavan.sdktv.SharePreference.PreferencesManager;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.database.DatabaseManager;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.net.DownloadManager;
import com.evdavan.sdktv.net.INetworkStatus;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ToastManager;

import java.net.URLDecoder;
import java.util.List;

public class FragmentThirdLogin extends FragmentBaseWebView implements INetworkStatus{

    private static Log mLog = Log.getLog(FragmentThirdLogin.class.getCanonicalName());

    /**
     * Argument key for the platform code; it is read back with getShort, so callers must store it
     * as a short.
     */
    public static final String EXTRA_PLATEFORM = "EXTRA_PLATEFORM";
    
    /** 网络响应, 获取WebView登陆URL */
    private static final int NETRESPONSE_GET_WEBVIEW_URL = 0;
    /** 网络响应, 验证TOKEN */
    private static final int NETRESPONSE_VALIDATE = 1;
    /** 网络响应, 获取用户信息 */
    private static final int NETRESPONSE_USERINFO = 2;

    /**
     * Platform code from the arguments, or -1 when absent; it picks the login URL and later
     * replaces any flag value sent back by the page.
     */
    private short mPlatform;

    /**
     * Account being built from the redirect; it is set in loginResult and read again when the
     * token check succeeds to request user info.
     */
    private Account mCurrentAccount;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        mPlatform = getArguments().getShort(EXTRA_PLATEFORM, (short) -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ThirdLoginWebViewClient());

        // Only when nothing is cached is the URL set fetched; the success handler caches it, so
        // later logins load directly.
        WebViewUrl webViewUrl = PreferencesManager.getInstance().getWebViewUrl(getActivity());

        if (webViewUrl == null) {
            DownloadManager.getInstance(getActivity()).getWebViewUrl(this, NETRESPONSE_GET_WEBVIEW_URL);
        } else {
            mWebView.loadUrl(getRequestUrl(webViewUrl));
        }
    }

    @Override
    protected void onBackPressed() {
        Intent intent;
        // With saved accounts, back leads to the account selector; with none, or a null list, it
        // leads to quick login.
        List<Account> accounts = DatabaseManager.getInstance(getActivity()).getAccountList();
        if (accounts != null && !accounts.isEmpty()) {
            intent = ActivityLoginSelector.getIntent(getActivity());
        } else {
            intent = ActivityLoginQuick.getIntent(getActivity());
        }
        // CLEAR_TOP removes activities stacked above an existing instance of the target, so back
        // returns to it rather than pushing a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * Maps mPlatform to the matching login address; -1 or any other unlisted code leaves url as
     * null.
     */
    private String getRequestUrl(WebViewUrl urls) {
        String url = null;
        switch (mPlatform) {
        case Account.PLATFORM_SINA:
            url = urls.getSinaLoginUrl(getActivity());
            break;
        case Account.PLATFORM_PWRD:
            url = urls.getPwrdLoginUrl(getActivity());
            break;
        case Account.PLATFORM_QQ:
            url = urls.getQQLoginUrl(getActivity());
            break;
        default:
            break;
        }
        return url;
    }
    
    /**
     * Ends the whole hosting activity, not just this fragment.
     */
    private void finishWebView(){
        mWebView.stopLoading();
        getActivity().finish();
    }

    private class ThirdLoginWebViewClient extends CustomWebView {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Every SSL error cancels the load after the base client has seen it, so the page
            // never proceeds past a bad certificate.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mLog.d("shouldOverrideUrlLoading.URL = " + url);
            // Returning true tells the WebView this navigation was handled here and must not be
            // loaded.
            return adjustUrl(url);
        }

        /**
         * Returns true only when a "/m/home" URL was parsed without an exception; then the
         * redirect is consumed instead of displayed.
         */
        private boolean adjustUrl(String url) {
            boolean stop = false;
            if (url.contains("/m/home")) {
                try {
                    // With no '?', indexOf gives -1 and the whole URL is parsed as the query.
                    // Each parameter is decoded after the split, so an encoded '&' stays in its
                    // value.
                    String temp = url.substring(url.indexOf("?") + 1);
                    String[] result = temp.split("&");
                    for (int i = 0; i < result.length; i++) {
                        result[i] = URLDecoder.decode(result[i]);
                    }
                    if (result != null && result.length > 0) {
                        loginResult(result);
                    }
                    // Not reached if loginResult throws, e.g. on a non-numeric userId, so stop
                    // stays false and the WebView loads the URL itself.
                    stop = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return stop;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Gives the WebView focus once each page finishes, so key input reaches the loaded
            // page.
            view.requestFocus();
        }

        
    }

    @Override
    public void onSuccessResponse(int id, Object content) {
        switch (id) {
        case NETRESPONSE_GET_WEBVIEW_URL:
            // Cached before use, so later openings skip this request.
            PreferencesManager.getInstance().saveWebViewUrl(getActivity(), (WebViewUrl) content);
            mWebView.loadUrl(getRequestUrl((WebViewUrl) content));
            mLog.d("onSuccessResponse.NETRESPONSE_GET_WEBVIEW_URL");
            break;
        case NETRESPONSE_VALIDATE:
            mLog.d("onSuccessResponse.NETRESPONSE_VALIDATE");
            // Step two of the chain: the token was accepted, so user info is fetched for the same
            // account object.
            DownloadManager.getInstance(getActivity()).getUserInfo(this, NETRESPONSE_USERINFO, mCurrentAccount);
            break;
        case NETRESPONSE_USERINFO:
            mLog.d("onSuccessResponse.NETRESPONSE_USERINFO");
            AccountManager.getInstance().updateLoginAccount(getActivity(), (Account) content);
            // Final step: the returned account replaces the stored login, the platform is told
            // login succeeded, and the activity closes.
            EvdavanTVPlatform.getInstance().onFinishLoginProgress(EvdavanTVPlatform.PlatformType.PLATFORM_LOGIN_SUCCESS);
            finishWebView();
            break;
        }
    }

    @Override
    public void onErrorResponse(int id, BaseResult errorResult) {
        switch (id) {
        case NETRESPONSE_GET_WEBVIEW_URL:
            mLog.d("onErrorResponse.NETRESPONSE_GET_WEBVIEW_URL");
            break;
        case NETRESPONSE_VALIDATE:
            mLog.d("onErrorResponse.NETRESPONSE_VALIDATE=");
            break;
        case NETRESPONSE_USERINFO:
            mLog.d("onErrorResponse.NETRESPONSE_USERINFO");
            break;
        }
        // Whichever request failed, the outcome is the same: an optional toast with the server
        // message, then the activity closes.
        mLog.d(errorResult.toString());
        if (!TextUtils.isEmpty(errorResult.getMessage())) {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_webview_login_fail") + errorResult.getMessage());
        }
        finishWebView();
    }

    @Override
    public void onErrorResponse(int id, VolleyError volleyError) {
        // Transport failures only show a toast; unlike the BaseResult errors, the page stays open.
        ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_net_error"));
    }

    /**
     * Builds mCurrentAccount from decoded "key=value" strings. Each string goes to the first
     * branch whose key it contains anywhere, and takes the text after its first '='; for example
     * "userId=42" gives user id 42.
     */
    private void loginResult(String[] loginresult) {
        // 获取登陆结果的返回值
        mCurrentAccount = new Account();
        for (String keyValue : loginresult) {
            if (keyValue.contains("userId=")) {
                mCurrentAccount.setUserId(Integer.parseInt(keyValue.substring(keyValue.indexOf("=") + 1)));
            } else if (keyValue.contains("username=")) {
                mCurrentAccount.setUserAccount(keyValue.substring(keyValue.indexOf("=") + 1));
            } else if (keyValue.contains("nickname=")) {
                mCurrentAccount.setUserNickname(keyValue.substring(keyValue.indexOf("=") + 1));
            } else if (keyValue.contains("token=")) {
                mCurrentAccount.setUserToken(keyValue.substring(keyValue.indexOf("=") + 1));
            } else if (keyValue.contains("flag=")) {
                mCurrentAccount.setUserPlatform(Short.parseShort(keyValue.substring(keyValue.indexOf("=") + 1)));
            } else if (keyValue.contains("isActive")) {
                mCurrentAccount.setUserActiveState(Boolean.parseBoolean(keyValue.substring(keyValue.indexOf("=") + 1)));
            }
        }
        // A missing or non-positive userId counts as a failed login; otherwise the requested
        // platform overrides the page's flag, and the token check starts the network chain.
        if (mCurrentAccount.getUserId() > 0) {
            mCurrentAccount.setUserPlatform(mPlatform);
            AccountManager.getInstance().setCurrentAccount(mCurrentAccount);
            mLog.d(mCurrentAccount.toString());
            DownloadManager.getInstance(getActivity()).validateToken(this, NETRESPONSE_VALIDATE, mCurrentAccount);
        } else {
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("lib_webview_login_fail"));
            finishWebView();
        }
    }
}
