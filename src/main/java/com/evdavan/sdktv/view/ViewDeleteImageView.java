/*
 * Image view that spins itself without end: startAnimation builds a fresh rotation animator after
 * cancelling any earlier one, and stopAnimation cancels the current one.
 */
package com.evdavan.sdktv.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ViewDeleteImageView extends ImageView {
    /**
     * Each view has its own animator, so starting one view leaves the others' rotation alone.
     */
    private ObjectAnimator mAnimRotation;

    public ViewDeleteImageView(Context context) {
        super(context);
    }

    public ViewDeleteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDeleteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAnimation() {
        if(null != mAnimRotation) {
            stopAnimation();
        }
        // One full turn from 0 to 360 degrees every 500 ms, linear and restarting forever, so each
        // turn joins the next with no easing.
        mAnimRotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        mAnimRotation.setInterpolator(new LinearInterpolator());
        mAnimRotation.setDuration(500);
        mAnimRotation.setRepeatMode(ValueAnimator.RESTART);
        mAnimRotation.setRepeatCount(ValueAnimator.INFINITE);
        mAnimRotation.start();
    }

    /**
     * Cancelling leaves the view at whatever angle it had reached, and the animator is kept, so a
     * later start cancels it again before replacing it.
     */
    public void stopAnimation() {
        if(null != mAnimRotation) {
            mAnimRotation.cancel();
        }
    }
}
