/*
 * Lets a child view report focus gain or loss to its containing layout.
 */
package com.evdavan.sdktv.view;

import android.view.View;

interface IChildLayoutFocusChange {
	public void onChildFocusChange(View view, boolean hasFocus);
}
