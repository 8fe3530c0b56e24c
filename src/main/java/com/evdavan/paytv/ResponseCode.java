/*
 * Integer result codes that listeners receive through PayManager.PayListener.onPayOrderResult.
 */
package com.evdavan.paytv;

public class ResponseCode {
    public static final int ORDER_SUCCESS = 0;
    public static final int ORDER_FAIL = 1;
    public static final int PAY_SUCCESS = 2;
    public static final int PAY_FAIL = 3;
    public static final int PAY_CANCELED = 4;


}
