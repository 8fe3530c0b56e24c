/*
 * Read-only holder of the long order id parsed from a create-order reply.
 */
package com.evdavan.paytv.bean;

import com.google.gson.annotations.Expose;

/**
 * 创建订单的结果: 平台交易ID
 */
public class OrderResult {
    @Expose
    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
