package com.evdavan.sdktv.util;

import android.content.Context;

public class LayoutUtil {

    /** dp to pixels at the screen's density, rounded. */
    public static int GetPixelByDIP(Context context, int dip) {
        // Adding 0.5f rounds half up for positive values: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
