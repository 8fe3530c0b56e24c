/*
 * Holds string keys plus a fixed error code and error text as public constants, so code that
 * exchanges these values can refer to one definition.
 */
package com.evdavan.sdktv.util;

public final class ConstantUtil {

   
    public static final String PHONE_OR_EMAIL = "PHONE_OR_EMAIL";
    public static final String OLD_PHONE_OR_EMAIL = "OLD_PHONE_OR_EMAIL";
    // 错误信息
    public static final String EXTRA_ACTION_ERROR_CONTENT = "ERROR";
    public static final int EXTRA_ACTION_ERROR_CODE = -1;
    public static final String EXTRA_ACTION_TYPE = "EXTRA_ACTION_TYPE";
    public static final String EXTRA_ACTION_VERTIFY = "EXTRA_ACTION_VERTIFY";
}
