/*
 * Carries one service result: a return code, a description, a play URL, a list of SubsProduct
 * entries and a list of UserOrder entries.
 */
package com.lanvezo.ott.util.bean;

import java.util.ArrayList;
import java.util.List;

public class ResultParam {
    private int returnCode;
    private String returnDec;
    private String playURL;
    /**
     * Both lists start as empty ArrayLists, so callers can iterate or add without a null check
     * unless a setter has stored null.
     */
    private List<SubsProduct> orderProduct = new ArrayList<SubsProduct>();
    //是该用户所有可用订单信息
    private List<UserOrder>  userOrders = new ArrayList<UserOrder>();
    public List<UserOrder> getUserOrders() {
        return userOrders;
    }
    public void setUserOrders(List<UserOrder> userOrders) {
        // The setter keeps the caller's own list, not a copy, so later changes to that list show
        // through this object.
        this.userOrders = userOrders;
    }
    public int getReturnCode() {
        return returnCode;
    }
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
    public String getReturnDec() {
        return returnDec;
    }
    public void setReturnDec(String returnDec) {
        this.returnDec = returnDec;
    }
    public String getPlayURL() {
        return playURL;
    }
    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }
    public List<SubsProduct> getOrderProduct() {
        return orderProduct;
    }
    public void setOrderProduct(List<SubsProduct> orderProduct) {
        this.orderProduct = orderProduct;
    }
    
}
