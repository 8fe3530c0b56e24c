/*
 * Highlight image for a third-party login button. Each constructor sets the lib_login_third_light
 * drawable as background. The view runs the lib_alpha_light animator on itself while it is
 * visible, starting a fresh run each time it is shown again.
 */
package com.evdavan.sdktv.view;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evdavan.sdktv.util.ResourceUtil;

/**
 * 	
 * 自定义第三方登录按钮的高亮
 *
 */
public class ViewLightLogin extends ImageView {
	private ObjectAnimator mObjectAnimator;

	public ViewLightLogin(Context context) {
		super(context);

		setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResDrawableId("lib_login_third_light")));
	}

	public ViewLightLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResDrawableId("lib_login_third_light")));
	}

	public ViewLightLogin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResDrawableId("lib_login_third_light")));
	}
	
	/**
	 * The highlight animates only while shown: GONE or INVISIBLE stops it, as does an ancestor
	 * shown while this view stays hidden; any other change starts a fresh one.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		if(visibility == View.GONE || visibility == View.INVISIBLE || getVisibility() != View.VISIBLE) {
			stopAnimation();
		}
		else {
			startAnimation();
		}
	}
	
	private void startAnimation() {
		stopAnimation();
		// A new animator is loaded on each start, after the old one is cancelled, so repeated
		// visibility changes never leave two animators running on this view.
		mObjectAnimator = (ObjectAnimator)AnimatorInflater.loadAnimator(getContext(), ResourceUtil.getResAnimatorId("lib_alpha_light"));
		// setTarget binds the inflated animator to this view before it starts.
		mObjectAnimator.setTarget(ViewLightLogin.this);
		mObjectAnimator.start();
	}
	
	private void stopAnimation() {
		// Before the first start there is no animator, so nothing is cancelled.
		if(mObjectAnimator != null)
			mObjectAnimator.cancel();
	}
}
