/*
 * Holds one order as mutable properties, each read and written only through its own getter and
 * setter, with no checks, defaults or conversion.
 */
package com.lanvezo.ott.util.bean;

import java.util.Date;

/**
 * One order of the user; the plain copy of com.lanvezo.ott.aidl.UserOrder, filled by
 * OttBeanUtil through the field names both share.
 */
public class UserOrder {
    private String orderType;
    /**
     * Stays 0 until setBizType runs, since the no-argument constructor sets nothing.
     */
    private int bizType;
    private String productName;
    private String productCode;
    private String contentName;
    private String contentCode;
    /**
     * Kept as a whole int; nothing here fixes its unit, so callers must agree on it.
     */
    private int price;
    /**
     * The Date setters keep the caller's own object, so changing that Date later also changes this
     * order.
     */
    private Date orderTime;
    private String orderExtend;
    private Date validTime;
    private Date expireTime;
    private String categoryCode;

    /**
     * Leaves every String and Date field null and every int field 0 until the setters run, so
     * readers must allow for nulls.
     */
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

}
