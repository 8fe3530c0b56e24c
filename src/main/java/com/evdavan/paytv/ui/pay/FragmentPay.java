/*
 * Shows the charge page for one order inside a WebView and turns its outcome into a status
 * reported back to PayManager. The order id from the arguments builds the charge URL in
 * setWebView. MyWebViewClient watches for a URL containing /m/charge/ret, reads its code parameter
 * into mOrderPayStatus and finishes the activity. When the fragment is destroyed, onDestroy hands
 * that status to the pay listener. Back presses walk the WebView history before leaving.
 */
package com.evdavan.paytv.ui.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.annotation.ViewMapping;
import com.evdavan.paytv.log.Log;
import com.evdavan.paytv.net.PayDownloaderManager;
import com.evdavan.paytv.system.ISystemClickListener;
import com.evdavan.paytv.ui.app.FragmentBase;
import com.evdavan.paytv.util.ResourceUtil;
import com.evdavan.paytv.util.ToastManager;
import com.evdavan.paytv.util.ViewMappingUtil;

import java.net.URLDecoder;

/**
 * 打开浏览器支付
 */
public class FragmentPay extends FragmentBase implements ISystemClickListener {
    /** 订单ID字段 */
    public static final String ORDERID = "orderid";

    private static Log mLog = Log.getLog(FragmentPay.class.getCanonicalName());

    @ViewMapping(mapName = "webview", mapType = "id")
    private WebView mPayWebView;

    /**
     * 订单ID
     */
    private long mOrderid;

    /**
     * 订单支付的状态
     */
    private int mOrderPayStatus = 4;

    @Override
    protected void onArgumentsInit() {
        super.onArgumentsInit();
        // A missing argument yields 0, which setWebView treats as an order error, so no page is
        // loaded.
        mOrderid = getArguments().getLong(ORDERID, 0L);
    }

    /**
     * 获取到Header视图
     */
    @Override
    public View getAppHeaderView() {
        return getAppHeaderView(ResourceUtil.getResString("pay_pay"));
    }

    protected View getAppHeaderView(String title) {
        // The header is inflated with no parent, so its root layout params are not applied here.
        View v = getActivity().getLayoutInflater().inflate(
                ResourceUtil.getResLayoutId("pay_view_pay_appheader"), null);
        mTitle = (TextView) v.findViewById(ResourceUtil.getResViewId("header"));
        mTitle.setText(title);
        // The gradient runs vertically over one line height, from the colour with alpha CD to the
        // one with alpha 80; REPEAT tiles it so every further line of the title gets the same
        // fade.
        Shader shader = new LinearGradient(0, 0, 0, mTitle.getLineHeight(),
                Color.parseColor("#CDFFFFFF"), Color.parseColor("#80FFFFFF"),
                Shader.TileMode.REPEAT);
        mTitle.getPaint().setShader(shader);
        return v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtil.getResLayoutId("pay_fragment_pay"), container,false);
        ViewMappingUtil.mapView(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setWebView();
    }

    @SuppressWarnings("deprecation")
    private void setWebView() {
        mPayWebView.getSettings().setJavaScriptEnabled(true);
        int density = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Only the low, medium and high densities are matched; any other density keeps the MEDIUM
        // default set above.
        switch (density) {
        case DisplayMetrics.DENSITY_LOW:
            zoomDensity = WebSettings.ZoomDensity.CLOSE;
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
            zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            break;
        case DisplayMetrics.DENSITY_HIGH:
            zoomDensity = WebSettings.ZoomDensity.FAR;
            break;
        }
        mPayWebView.getSettings().setDefaultZoom(zoomDensity);
        // Focus goes to the WebView so key presses reach the page.
        mPayWebView.setFocusable(true);
        mPayWebView.requestFocus();
        // With order id 0 no client is set and nothing loads, so mOrderPayStatus stays at its
        // initial 4 and that is what onDestroy reports.
        if (mOrderid == 0) {
            /* 提示订单错误 */
            ToastManager.makeToast(getActivity(), ResourceUtil.getResString("pay_order_error"));
        } else {
            mLog.d(PayDownloaderManager.getInstance(getActivity()).getChargeUrl(mOrderid));
            // The client is set before loadUrl so the charge page's own navigations already pass
            // through urlIntercept.
            mPayWebView.setWebViewClient(new MyWebViewClient());
            mPayWebView.loadUrl(PayDownloaderManager.getInstance(getActivity()).getChargeUrl(mOrderid));
        }
    }

    @Override
    public void onSystemClick(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after the activity finishes, so the listener receives 2 or 3 only if a return
        // URL was parsed, and 4 otherwise.
        PayManager.getInstance().callbackPayListener(mOrderPayStatus);
    }

    private void backToGame(WebView view) {
        view.stopLoading();
        // RESULT_OK is set on every exit path, including back presses without payment; the real
        // outcome travels through mOrderPayStatus.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void onBackPressed() {
        // Back first steps through pages the user visited in the WebView and only closes the
        // activity once there is no history left.
        if (mPayWebView.canGoBack()) {
            mPayWebView.goBack();
        } else {
            backToGame(mPayWebView);
        }
    }

    /**
     * 打开网页时不调用系统浏览器， 而是在本WebView中显示；
     * 在返回结果页后释放WebView，同时返回商户的对应结果
     */
    private class MyWebViewClient extends BaseWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page passes the class attribute of its first section element to
            // window.pay.readEvdavanPayState through a JavaScript URL.
            view.loadUrl("javascript:window.pay.readEvdavanPayState(document.getElementsByTagName('section')[0].getAttribute('class'));");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLog.d(url);
        }

        /*
         * 证书校验失败时中止加载
         */
        @Override
        public void onReceivedSslError(
                WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean urlIntercept(WebView view, String url) {
            // Any URL containing the return path ends the payment flow, whatever its query says.
            if (url.contains("/m/charge/ret")) {
                try {
                    int payStatus = getPayResult(url);
                    // Code 0 maps to status 2; any other code, including -1 when no code parameter
                    // exists, maps to 3.
                    if (payStatus == 0) {
                        mOrderPayStatus = 2;
                    } else {
                        mOrderPayStatus = 3;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                backToGame(view);
                // Returning true stops the WebView from loading the return page.
                return true;
            }
            return false;
        }

        private int getPayResult(String url) {
            int payResult = -1;
            // Example: "/m/charge/ret?code=0&x=1" is decoded, the text after the first '?' becomes
            // "code=0&x=1", it is split on '&', and the first item containing "code=" gives 0.
            // Without a '?', indexOf returns -1, so the whole URL is split.
            String temp = URLDecoder.decode(url);
            String[] items = temp.substring(temp.indexOf("?") + 1).split("\\&");
            if (items != null && items.length > 0) {
                for (String item : items) {
                    if (item.contains("code=")) {
                        payResult = Integer.parseInt(item.substring(item.indexOf("=") + 1));
                        break;
                    }
                }
            }
            // Stays -1 when no item contains "code=".
            return payResult;
        }
    }

}
