/*
 * A mutable record of one purchase: ids of the order, package and product, a type and a state, a
 * token, price and currency as strings, a payload, three long times and a BigInteger developer id.
 * Each field has a plain getter and setter, and values() lists all thirteen property names in
 * declaration order. Unset fields stay null, or 0 for the numeric primitives.
 */
package com.dradavik.billing;

import java.math.BigInteger;

/**
 * 订单的签名数据：Receipt 按 values() 给出的属性名调用同名 getter，拼出待签名的字符串
 */
public class PurchaseData {
    private String orderId;
    private String packageName;
    private String productId;
    private int type;
    private int purchaseState;
    private String purchaseToken;
    /**
     * The price stays a String, so its text is kept exactly as it was set.
     */
    private String price;
    private String currency;
    private String developerPayload;
    private long purchaseTime;
    private long startDate;
    private long endDate;
    /**
     * BigInteger, so the id is not bounded by the range of long; null until set.
     */
    private BigInteger developerId;

    /**
     * 参与签名的属性名，每个都有 public 的 getter
     */
    public String[] values() {
        // A fresh array is built on each call, so a caller may change it freely. Each name must
        // match a getter once prefixed with get and capitalised, as type to getType, so renaming a
        // field or its getter alone breaks a lookup by name.
        return new String[] { "orderId", "packageName", "productId", "type", "purchaseState", "purchaseToken",
                "price", "currency", "developerPayload", "purchaseTime", "startDate", "endDate", "developerId" };
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public BigInteger getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(BigInteger developerId) {
        this.developerId = developerId;
    }
}
