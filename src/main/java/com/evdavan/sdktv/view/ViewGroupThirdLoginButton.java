/*
 * Focusable, clickable login button whose XML attributes pick its background and, through an
 * integer flag, which login screen a click opens. The view listens to its own focus and click
 * events. Focus changes go to a parent registered with setParentFocusListener, and clicks go to a
 * listener chosen once in init. Flags 1 to 4 start an intent from ActivityBase.getIntent, either
 * for the Evdavan login fragment or for the third-party login fragment with a platform code, and
 * then finish the hosting Activity.
 */
package com.evdavan.sdktv.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.log.Log;
import com.evdavan.sdktv.ui.app.ActivityBase;
import com.evdavan.sdktv.ui.login.FragmentEvdavanLogin;
import com.evdavan.sdktv.ui.login.FragmentThirdLogin;

public class ViewGroupThirdLoginButton extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {
	// ---------------------------- final -------------------------------------
	private static Log mLog = Log.getLog(ViewGroupThirdLoginButton.class.getCanonicalName());
	/**
	 * Fallback resource id passed when the background attribute is absent.
	 */
	private static final int ATTRS_ERROR = -1;

	// ----------------------------- parameters --------------------------------
	private IChildLayoutFocusChange mIChildLayoutFocusChange;
	/**
	 * Set only by init from the flag attribute; it stays null for an unknown flag, so clicks then
	 * do nothing.
	 */
	private View.OnClickListener mOnClickListener;

	public ViewGroupThirdLoginButton(final Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(final Context context, AttributeSet attrs) {
		setFocusable(true);
		setClickable(true);
		setOnFocusChangeListener(this);
		setOnClickListener(this);
		// set background
		setBackgroundResource(attrs
				.getAttributeResourceValue(
						"http://schemas.android.com/apk/res-auto",
						"SelectButtonBgDrawable",
						ATTRS_ERROR));
		// set OnClickListener
		int flag = Integer.parseInt(attrs.getAttributeValue(
				"http://schemas.android.com/apk/res-auto",
				"flag"));
		// Integer.parseInt throws NumberFormatException when the flag attribute is missing or not
		// numeric, so every instance needs a numeric flag in XML.
		switch (flag) {
		case 1:
			mOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLog.d("Evdavan Login");

					Intent mIntent = ActivityBase.getIntent(context,
							FragmentEvdavanLogin.class);
					// The context must be an Activity, because it is cast so the current screen
					// can be finished once the login screen has been started.
					context.startActivity(mIntent);
					((Activity) context).finish();
				}
			};
			break;

		case 2:
			mOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLog.d("Sina Login");
					// The chosen platform code goes into the intent extras under the
					// EXTRA_PLATEFORM key, for the third-party login fragment.
					Bundle mBundle = new Bundle();
					mBundle.putShort(
							"EXTRA_PLATEFORM",
							Account.PLATFORM_SINA);
					Intent mIntent = ActivityBase.getIntent(context,
							FragmentThirdLogin.class, mBundle);
					context.startActivity(mIntent);
					((Activity) context).finish();
				}
			};
			break;

		case 3:
			mOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLog.d("Qq Login");
					Bundle mBundle = new Bundle();
					mBundle.putShort(
							"EXTRA_PLATEFORM",
							Account.PLATFORM_QQ);
					Intent mIntent = ActivityBase.getIntent(context,
							FragmentThirdLogin.class, mBundle);
					context.startActivity(mIntent);
					((Activity) context).finish();
				}
			};
			break;

		case 4:
			mOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLog.d("Wanmei Login");
					Bundle mBundle = new Bundle();
					mBundle.putShort(
							"EXTRA_PLATEFORM",
							Account.PLATFORM_PWRD);
					Intent mIntent = ActivityBase.getIntent(context,
							FragmentThirdLogin.class, mBundle);
					context.startActivity(mIntent);
					((Activity) context).finish();
				}
			};
			break;

		default:
			mLog.d("Third Login Error");
			break;
		}
	}

	public void setParentFocusListener(
			IChildLayoutFocusChange mIChildLayoutFocusChange) {
		this.mIChildLayoutFocusChange = mIChildLayoutFocusChange;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mLog.d("onChildFocusChange = " + v.getId() + " ,hasFocus = " + hasFocus);
		// Before setParentFocusListener has been called, focus changes are only logged.
		if (mIChildLayoutFocusChange != null) {
			mIChildLayoutFocusChange.onChildFocusChange(v, hasFocus);
		}
	}

	@Override
	public void onClick(View v) {
		// The wrapping layout's performBtnClick also calls this directly, passing the layout as v.
		if (mOnClickListener != null)
			mOnClickListener.onClick(v);
	}
}
