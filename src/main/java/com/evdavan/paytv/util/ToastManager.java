/*
 * Shows the given text as a long toast, built on the application context rather than the context
 * passed in.
 */
package com.evdavan.paytv.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
	/**
	 * @param string 需要显示的内容
	 */
	public static void makeToast(Context context, String string){
		Toast.makeText(context.getApplicationContext(), string, Toast.LENGTH_LONG).show();
	}
}
