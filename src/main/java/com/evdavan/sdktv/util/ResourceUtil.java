/*
 * Resolves resource ids and strings by name rather than through compiled R fields, using the
 * package of a Context stored once by init. init must run before any getter, because every lookup
 * goes through the stored context.
 */
package com.evdavan.sdktv.util;

import android.content.Context;

public class ResourceUtil {
    private static Context mContext = null;

    public static void init(Context context) {
        mContext = context;
    }

    public static String getResString(String resName) {
        return mContext.getResources().getString(getResId(resName, "string"));
    }

    public static int getResId(String resName, String resType) {
        // getIdentifier returns 0 when no resource of that name and type exists, and getResString
        // then fails with Resources.NotFoundException.
        return mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
    }

    public static int getResViewId(String resName) {
        return getResId(resName, "id");
    }

    public static int getResLayoutId(String resName) {
        return getResId(resName, "layout");
    }

    public static int getResAnimatorId(String resName) {
        return getResId(resName, "animator");
    }

    public static int getResDrawableId(String resName) {
        return getResId(resName, "drawable");
    }

    public static int getResDimenId(String resName) {
        return getResId(resName, "dimen");
    }

    public static int getResStyleId(String resName) {
        return getResId(resName, "style");
    }

    public static int getResStylesId(String resName) {
        return getResId(resName, "styleable");
    }

    public static int getResColorId(String resName) {
        return getResId(resName, "color");
    }

    public static int getResAttrsId(String resName) {
        return getResId(resName, "attr");
    }
}
