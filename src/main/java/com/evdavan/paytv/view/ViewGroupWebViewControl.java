/*
 * Focusable, clickable RelativeLayout that shows a highlight view while it has focus and hides it
 * otherwise. Each constructor runs init, which creates the highlight, adds it as a child and
 * starts it hidden, and the layout listens to its own focus changes to toggle it.
 */
package com.evdavan.paytv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewGroupWebViewControl extends RelativeLayout implements View.OnFocusChangeListener {

	// 框hover
	private ViewLightWebView mViewLightWebView;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			mViewLightWebView.setVisibility(VISIBLE);
		} else {
			if (mViewLightWebView != null)
				mViewLightWebView.setVisibility(GONE);
		}
	}

	public ViewGroupWebViewControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewGroupWebViewControl(Context context) {
		super(context);
		init(context);
	}

	public ViewGroupWebViewControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setFocusable(true);
		setClickable(true);
		setOnFocusChangeListener(this);

		//在控件的末尾添加高亮视图
		mViewLightWebView = new ViewLightWebView(context);
		//设置位置属于控件内的某部分位置
		RelativeLayout.LayoutParams layoutParamsLight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Inserted at the current end of the child list; children added after construction go
		// after it.
		addView(mViewLightWebView, getChildCount(), layoutParamsLight);
		// Starts hidden, so the highlight appears only after the first gain of focus.
		mViewLightWebView.setVisibility(GONE);
	}
}
