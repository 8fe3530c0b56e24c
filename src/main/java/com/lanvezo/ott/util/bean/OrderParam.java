/*
 * Holds the same five filter fields as the parcelable OrderParam, with getters and setters that
 * store and return values unchanged, and no Parcel code. Dates are kept by reference, and ints
 * start at 0, so includeExpireOrder is 0 until it is set.
 */
package com.lanvezo.ott.util.bean;

import java.util.Date;

/**
 * Which orders OrderService.getOrdersByParam lists.
 */
public class OrderParam {
    private String orderType;
    private int bizType;
    private Date beginTime;
    private Date endTime;
    private int includeExpireOrder;

    public OrderParam() {
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getIncludeExpireOrder() {
        return includeExpireOrder;
    }

    public void setIncludeExpireOrder(int includeExpireOrder) {
        this.includeExpireOrder = includeExpireOrder;
    }

}
