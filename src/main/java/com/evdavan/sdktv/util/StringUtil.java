/*
 * Matches phone numbers and email addresses against precompiled patterns; null or empty input
 * fails before any matching.
 */
package com.evdavan.sdktv.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String str) {
        return !TextUtils.isEmpty(str) && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return !TextUtils.isEmpty(str) && EMAIL.matcher(str).matches();
    }
}
