/*
 * Wraps a third-party login button and a highlight image in one focusable layout, building both in
 * code. The button gets this layout's own XML attributes. The button reports its focus here, and
 * the layout shows the highlight while the button is focused and hides it otherwise.
 * performBtnClick lets callers run the button's click action without a real click.
 */
package com.evdavan.sdktv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdavan.sdktv.util.ResourceUtil;

/**
 * 	
 * 自定义第三方登录的布局
 *
 */
public class ViewGroupThirdLoginLayout extends RelativeLayout implements
		IChildLayoutFocusChange, View.OnFocusChangeListener {
	private ViewGroupThirdLoginButton mViewGroupThirdLoginButton;
	private ViewLightLogin mViewLightLogin;

	public ViewGroupThirdLoginLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);

		initParams(context, attrs);
	}

	private void initParams(Context context, AttributeSet attrs) {
		setFocusable(true);
		setClickable(true);
		// FOCUS_AFTER_DESCENDANTS lets the inner button take focus when it can, so the button's
		// focus callbacks are what drive the highlight.
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setOnFocusChangeListener(this);

		// The same attrs are passed on, so the flag and background attributes declared on this
		// layout configure the inner button.
		mViewGroupThirdLoginButton = new ViewGroupThirdLoginButton(context,
				attrs);
		mViewGroupThirdLoginButton.setParentFocusListener(this);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, getId());
		this.addView(mViewGroupThirdLoginButton, getChildCount(),
				mLayoutParams);

		mViewLightLogin = new ViewLightLogin(getContext());
		RelativeLayout.LayoutParams mLayoutParamsLight = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParamsLight
				.setMargins(
						0,
						(int) getResources()
								.getDimension(
										ResourceUtil
												.getResDimenId("lib_third_login_light_margin_top")),
						0, 0);
		// Added after the button, so it draws on top of it. It starts hidden until the button
		// gains focus.
		this.addView(mViewLightLogin, getChildCount(), mLayoutParamsLight);
		mViewLightLogin.setVisibility(GONE);
	}
	
	public void performBtnClick() {
		mViewGroupThirdLoginButton.onClick(ViewGroupThirdLoginLayout.this);
	}

	@Override
	public void onChildFocusChange(View view, boolean hasFocus) {
		if(hasFocus) {
			mViewLightLogin.setVisibility(VISIBLE);
		}
		else {
			if(mViewLightLogin != null) {
				mViewLightLogin.setVisibility(GONE);
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}
}
