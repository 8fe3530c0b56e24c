/*
 * Focusable layout that shows a pulsing highlight child while it has focus and hides it when focus
 * leaves. Only the two-argument XML constructor runs init, which creates the highlight and
 * registers the focus listener. The other constructors leave mViewLightWebView null.
 */
package com.evdavan.sdktv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Web view
 * 
 */
public class ViewGroupWebViewControl extends RelativeLayout implements View.OnFocusChangeListener {
    private ViewLightWebView mViewLightWebView;

    public ViewGroupWebViewControl(final Context context) {
        super(context);
    }

    public ViewGroupWebViewControl(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewGroupWebViewControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(final Context context) {
        setFocusable(true);
        setClickable(true);
        setOnFocusChangeListener(this);

        mViewLightWebView = new ViewLightWebView(context);
        RelativeLayout.LayoutParams mLayoutParamsLight = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(mViewLightWebView, getChildCount(), mLayoutParamsLight);
        // Starts hidden. ViewLightWebView starts its animation when it becomes visible and stops
        // it when hidden, so toggling visibility here is enough.
        mViewLightWebView.setVisibility(GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The layout registers itself as its own focus listener, so this reacts to the layout's
        // own focus.
        if (hasFocus) {
            mViewLightWebView.setVisibility(VISIBLE);

        } else {
            if (mViewLightWebView != null) {
                mViewLightWebView.setVisibility(GONE);
            }
        }

    }

}
