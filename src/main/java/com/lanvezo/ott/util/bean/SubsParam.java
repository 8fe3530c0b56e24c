/*
 * Gathers the inputs of an entitlement check or an order as plain fields: item and clip codes,
 * service and product codes, a time window, auth and bitrate settings, the order type and the item
 * name. Each getter and setter reads or stores its field as given, with no checks. Ints other than
 * bizType start at 0 and object fields at null. toString renders all fourteen fields on one line.
 */
package com.lanvezo.ott.util.bean;

import java.util.Date;

/**
 * Parameters of an entitlement check or an order; OrderService copies them into
 * com.lanvezo.ott.aidl.SubsParam. bizType defaults to 1 as there.
 */
public class SubsParam {
    private int itemType;
    private String itemCode;
    private String clipCode;
    private int serviceType;
    /**
     * Dates are stored by reference; a Date changed after setStartTime or setEndTime also changes
     * this parameter set.
     */
    private Date startTime;
    private Date endTime;
    private String productCode;
    private String serviceCodes;
    private String categoryCode;
    private int authType;
    private int bitrate;
    private String orderType;
    private String itemName;
    private int bizType = 1;

    public SubsParam() {
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getClipCode() {
        return clipCode;
    }

    public void setClipCode(String clipCode) {
        this.clipCode = clipCode;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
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

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, with null strings printed as null and dates
        // through Date.toString. A fresh object prints itemType=0, itemCode=null and so on, ending
        // with bizType=1.
        return "SubsParam ["
                + "itemType=" + itemType
                + ", itemCode=" + itemCode
                + ", clipCode=" + clipCode
                + ", serviceType=" + serviceType
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", productCode=" + productCode
                + ", serviceCodes=" + serviceCodes
                + ", categoryCode=" + categoryCode
                + ", authType=" + authType
                + ", bitrate=" + bitrate
                + ", orderType=" + orderType
                + ", itemName=" + itemName
                + ", bizType=" + bizType + "]";
    }
}
