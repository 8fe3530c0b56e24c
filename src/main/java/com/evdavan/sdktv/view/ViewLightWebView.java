/*
 * Highlight image used over a focused web view control. It takes lib_web_light as its background.
 * It runs the lib_alpha_light animator on itself only while both it and the view whose visibility
 * changed are visible. The host shows and hides it on focus changes, and those visibility changes
 * start and stop the animation.
 */
package com.evdavan.sdktv.view;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evdavan.sdktv.util.ResourceUtil;

public class ViewLightWebView extends ImageView {
    private ObjectAnimator mObjectAnimator;

    public ViewLightWebView(Context context) {
        super(context);
        setBackgroundDrawable(getResources().getDrawable(
                ResourceUtil.getResDrawableId("lib_web_light")));
    }

    public ViewLightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundDrawable(getResources().getDrawable(
                ResourceUtil.getResDrawableId("lib_web_light")));
    }

    public ViewLightWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundDrawable(getResources().getDrawable(
                ResourceUtil.getResDrawableId("lib_web_light")));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // visibility belongs to changedView, which may be this view or an ancestor. The
        // getVisibility check keeps the animation stopped when an ancestor turns visible while
        // this view is still hidden.
        if (visibility == View.GONE || visibility == View.INVISIBLE || getVisibility() != View.VISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    /**
     * Loads a new animator on every start, after cancelling the previous one.
     */
    private void startAnimation() {
        stopAnimation();
        mObjectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(),
                ResourceUtil.getResAnimatorId("lib_alpha_light"));
        // setTarget binds the inflated animator to this view before it starts.
        mObjectAnimator.setTarget(ViewLightWebView.this);
        mObjectAnimator.start();
    }

    private void stopAnimation() {
        // Before the first start there is no animator, so nothing is cancelled.
        if (null != mObjectAnimator) {
            mObjectAnimator.cancel();
        }
    }

}
