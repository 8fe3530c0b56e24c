/*
 * Carries one user order across a binder boundary. Setters or the Parcel constructor fill it,
 * writeToParcel flattens it, and CREATOR rebuilds it on the receiving side. The stream has no
 * field tags, so both methods must list the same fields in the same order. orderTime sits between
 * price and orderExtend rather than beside the other two dates, and both methods follow that
 * interleaving.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One order of the user, as the OTT service lists it. The field names are those of
 * com.lanvezo.ott.util.bean.UserOrder, which OttBeanUtil fills from it by reflection.
 */
public class UserOrder implements Parcelable {
    private String orderType;
    private int bizType;
    private String productName;
    private String productCode;
    private String contentName;
    private String contentCode;
    /**
     * Taken and returned as a plain int; this class does no unit conversion.
     */
    private int price;
    /**
     * All three dates are kept by reference: getters return the stored Date and setters keep the
     * one given.
     */
    private Date orderTime;
    private String orderExtend;
    private Date validTime;
    private Date expireTime;
    private String categoryCode;

    public UserOrder() {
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderExtend() {
        return orderExtend;
    }

    public void setOrderExtend(String orderExtend) {
        this.orderExtend = orderExtend;
    }

    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Reads strings, ints and dates in the writeToParcel sequence; a type mismatch at any step
     * shifts every later read.
     */
    public UserOrder(Parcel pl) {
        this.orderType = pl.readString();
        this.bizType = pl.readInt();
        this.productName = pl.readString();
        this.productCode = pl.readString();
        this.contentName = pl.readString();
        this.contentCode = pl.readString();
        this.price = pl.readInt();
        this.orderTime = readDate(pl);
        this.orderExtend = pl.readString();
        this.validTime = readDate(pl);
        this.expireTime = readDate(pl);
        this.categoryCode = pl.readString();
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
        dest.writeString(this.productName);
        dest.writeString(this.productCode);
        dest.writeString(this.contentName);
        dest.writeString(this.contentCode);
        dest.writeInt(this.price);
        dest.writeLong(this.orderTime != null ? this.orderTime.getTime() : -1);
        dest.writeString(this.orderExtend);
        dest.writeLong(this.validTime != null ? this.validTime.getTime() : -1);
        dest.writeLong(this.expireTime != null ? this.expireTime.getTime() : -1);
        dest.writeString(this.categoryCode);
    }

    /**
     * Reads one long and maps it: a written 86400000 becomes new Date(86400000), and -1 becomes
     * null, including a Date that really held -1 ms.
     */
    private static Date readDate(Parcel pl) {
        long time = pl.readLong();
        return time != -1 ? new Date(time) : null;
    }

    /**
     * Must stay public, static and named CREATOR for Parcelable lookup; newArray allocates a
     * null-filled array of the requested size.
     */
    public static final Parcelable.Creator<UserOrder> CREATOR = new Parcelable.Creator<UserOrder>() {
        @Override
        public UserOrder createFromParcel(Parcel source) {
            return new UserOrder(source);
        }

        @Override
        public UserOrder[] newArray(int size) {
            return new UserOrder[size];
        }
    };
}
