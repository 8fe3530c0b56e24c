/*
 * Holds the same fifteen product fields as the parcelable SubsProduct, with matching names and
 * types, but has no Parcel code of its own. Each getter and setter reads or stores its field
 * directly, with no checks.
 */
package com.lanvezo.ott.util.bean;

import java.util.Date;

/**
 * A product that can be ordered; the plain copy of com.lanvezo.ott.aidl.SubsProduct.
 */
public class SubsProduct {
    private String name;
    private String code;
    /**
     * Kept as a plain int; nothing here converts units.
     */
    private int price;
    private int type;
    private int bizType;
    private String serviceCodes;
    private String description;
    private String url;
    private String icon;
    /**
     * Dates are held by reference, so changing a returned Date changes this product.
     */
    private Date startTime;
    private Date endTime;
    private String orderType;
    private int orderCycle;
    private String imageUrl;
    private String imageUrl2;

    public SubsProduct() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getOrderCycle() {
        return orderCycle;
    }

    public void setOrderCycle(int orderCycle) {
        this.orderCycle = orderCycle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

}
