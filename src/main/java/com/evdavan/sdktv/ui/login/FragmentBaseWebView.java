/*
 * Hosts a WebView with a toolbar of close, refresh-or-stop, previous and next controls for a TV
 * screen. Annotated fields are bound from the header and root layouts by ViewMappingUtil, and
 * onViewCreated then wires each control to the page. The mLoading flag is shared between
 * CustomWebView, which flips it and swaps the refresh icon as pages start and finish, and the
 * refresh click handler, which reads it. Remote menu key presses reach onSystemClick, which moves
 * focus onto the toolbar.
 */
package com.evdavan.sdktv.ui.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdktv.annotation.ViewMapping;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.system.AbstractActivityTV;
import com.evdavan.sdktv.system.ISystemClickListener;
import com.evdavan.sdktv.ui.app.FragmentBase;
import com.evdavan.sdktv.util.ResourceUtil;
import com.evdavan.sdktv.util.ViewMappingUtil;
import com.evdavan.sdktv.view.ViewGroupWebViewControl;

public class FragmentBaseWebView extends FragmentBase implements
        ISystemClickListener {

    private static Log mLog = Log.getLog(FragmentBaseWebView.class
            .getCanonicalName());

    @ViewMapping(mapName = "webview", mapType = "id")
    protected WebView mWebView;

    protected WebViewUrl mWebViewUrl;

    /** True from onPageStarted to onPageFinished, while the refresh button shows the stop image. */
    private boolean mLoading;

    /**
     * A single control serves as both refresh and stop, and its background shows which action a
     * tap will take.
     */
    @ViewMapping(mapName = "webview_refresh", mapType = "id")
    private ViewGroupWebViewControl mWebViewRefreshOrStop;

    @ViewMapping(mapName = "webview_close", mapType = "id")
    private ViewGroupWebViewControl mWebViewClose;

    @ViewMapping(mapName = "webview_previous", mapType = "id")
    private ViewGroupWebViewControl mWebViewPrevious;

    @ViewMapping(mapName = "webview_next", mapType = "id")
    private ViewGroupWebViewControl mWebViewNext;

    /**
     * When set as the WebView's client, it keeps mLoading and the refresh-or-stop icon in step
     * with page loads, so the click handler's choice matches the icon.
     */
    public class CustomWebView extends WebViewClient {

        protected CustomWebView() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLog.d("onPageStarted.URL = " + url);
            mLoading = true;
            // The control may not be bound yet when a page event arrives, so the icon swap is
            // skipped rather than failing.
            if (mWebViewRefreshOrStop != null) {
                mWebViewRefreshOrStop.setBackgroundResource(ResourceUtil
                        .getResDrawableId("lib_web_stop"));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoading = false;
            if (mWebViewRefreshOrStop != null) {
                mWebViewRefreshOrStop.setBackgroundResource(ResourceUtil
                        .getResDrawableId("lib_web_refresh"));
            }
        }
    }

    @Override
    public View getAppHeaderView() {
        // The header is inflated without a parent, and the header inflated here is the view this
        // method returns.
        View mHeaderView = LayoutInflater.from(getActivity()).inflate(
                ResourceUtil.getResLayoutId("lib_fragment_webview_header"),
                null);
        ViewMappingUtil.mapView(this, FragmentBaseWebView.class, mHeaderView);
        return mHeaderView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mRootView = inflater.inflate(
                ResourceUtil.getResLayoutId("lib_fragment_webview"), container,
                false);
        // Passing FragmentBaseWebView.class names the class whose annotated fields are filled. The
        // control fields are read in onViewCreated and onSystemClick, so one of the two mapView
        // calls must have bound them by then.
        ViewMappingUtil.mapView(this, FragmentBaseWebView.class, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the page first, so remote D-pad input scrolls and navigates the web
        // content.
        mWebView.setFocusable(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();

        // Close goes through the activity's back handling rather than only removing the view.
        mWebViewClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // A tap does what the icon shows: stop while a page loads, reload once it has finished.
        mWebViewRefreshOrStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLoading) {
                    mWebView.stopLoading();
                } else {
                    mWebView.reload();
                }
            }
        });
        mWebViewPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The history checks make a tap with no earlier page a no-op. Without them, goBack
                // would be called with nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        mWebViewNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
    }

    @Override
    public void onSystemClick(int keyCode) {
        // The menu key is the remote's way out of the page: it moves focus from the WebView onto
        // the refresh control, so the D-pad can then reach the toolbar.
        if (keyCode == AbstractActivityTV.KEYCODE_MENU) {
            mWebViewRefreshOrStop.requestFocus();
        }
    }

}
