/*
 * A mutable game order with the developer's order number, an amount in fen, a description, a
 * server id and a pass-through string, each kept through a plain getter and setter.
 */
package com.evdavan.paytv.bean;

/**
 * 游戏的订单
 */
public class Order {
    /** 开发商的订单号，必须唯一 */
    private String order;
    /** 交易金额，单位：分 */
    private int price;
    /** 商品名称等描述; never null, since every request field must have a value */
    private String description = "";
    /** 区服ID, 0: none */
    private int serverId;
    /** 透传参数, empty: none */
    private String ext;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // The setter takes null without a check, so callers must keep the field's non-null rule
        // themselves.
        this.description = description;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getExt() {
        // Null until set, not empty.
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
