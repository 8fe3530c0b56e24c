/*
 * Carries the order filter from the caller to the remote service: callers fill it through the
 * setters, writeToParcel flattens it, and on the receiving side CREATOR calls the Parcel
 * constructor to rebuild it. The parcel has no field tags, so a field added to one of those two
 * methods must be added to the other at the same position.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Which orders getOrdersByParam lists: by order type, business type and order time;
 * expired orders only when includeExpireOrder is 1.
 */
public class OrderParam implements Parcelable {
    private String orderType;
    private int bizType;
    /**
     * Getters and setters hand over the stored Date itself, so changing a Date after setting it
     * also changes this filter.
     */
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

    /**
     * Reads in exactly the writeToParcel order; reading a long where a string was written would
     * misalign every later field.
     */
    public OrderParam(Parcel pl) {
        this.orderType = pl.readString();
        this.bizType = pl.readInt();
        this.beginTime = readDate(pl);
        this.endTime = readDate(pl);
        this.includeExpireOrder = pl.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields in declaration order; a null date is written as -1 and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderType);
        dest.writeInt(this.bizType);
        dest.writeLong(this.beginTime != null ? this.beginTime.getTime() : -1);
        dest.writeLong(this.endTime != null ? this.endTime.getTime() : -1);
        dest.writeInt(this.includeExpireOrder);
    }

    /**
     * Pairs with the writeLong calls in writeToParcel: a written 1000 reads back as new
     * Date(1000), and any -1 reads back as null, including a Date whose time was exactly -1 ms.
     */
    private static Date readDate(Parcel pl) {
        long time = pl.readLong();
        return time != -1 ? new Date(time) : null;
    }

    /**
     * Parcelable lookup finds this public static field by the name CREATOR; newArray returns an
     * array of the given size filled with null.
     */
    public static final Parcelable.Creator<OrderParam> CREATOR = new Parcelable.Creator<OrderParam>() {
        @Override
        public OrderParam createFromParcel(Parcel source) {
            return new OrderParam(source);
        }

        @Override
        public OrderParam[] newArray(int size) {
            return new OrderParam[size];
        }
    };
}
