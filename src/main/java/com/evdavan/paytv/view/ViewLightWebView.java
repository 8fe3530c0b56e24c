/*
 * Image view that uses a drawable looked up by name as its background and runs an animator, also
 * looked up by name, on itself while it is shown. Visibility changes start or stop the animation,
 * and each start cancels the previous animator before loading a new one. Both lookups go through
 * ResourceUtil, so its init must have run before this view is built.
 */
package com.evdavan.paytv.view;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evdavan.paytv.util.ResourceUtil;

public class ViewLightWebView extends ImageView {

	private ObjectAnimator mObjectAnimator;
	
	public ViewLightWebView(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResDrawableId("lib_web_light")));
	}

	public ViewLightWebView(Context context) {
		super(context);
		setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResDrawableId("lib_web_light")));
	}

	public ViewLightWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getResDrawableId("lib_web_light")));
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
	    super.onVisibilityChanged(changedView, visibility);
		// Runs for changes on this view or an ancestor; the animation stops if the changed view is
		// hidden or this view itself is not visible, so it runs only when both are shown.
		if (visibility == View.GONE || visibility == View.INVISIBLE || getVisibility() != View.VISIBLE) {
			stopAnimation();
		} else {
			startAnimation();
		}
	}
	
	 private void startAnimation(){
		 // A new animator is loaded on each show; any earlier one is cancelled first.
		 stopAnimation();
		 mObjectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), ResourceUtil.getResAnimatorId("lib_alpha_light"));
		 mObjectAnimator.setTarget(this);
		 mObjectAnimator.start();
	    }
	    
	    private void stopAnimation(){
	    	// Null before the first start; a cancelled animator stays referenced until the next
	    	// start replaces it.
	    	if(mObjectAnimator != null){
	    		mObjectAnimator.cancel();
	    	}
	    }
}
