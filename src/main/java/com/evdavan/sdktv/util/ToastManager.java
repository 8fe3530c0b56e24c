/*
 * Shows a long toast with the given text, built on the application context rather than on the
 * caller's own context.
 */
package com.evdavan.sdktv.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    public static void makeToast(Context context, String str) {
        Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }
}
