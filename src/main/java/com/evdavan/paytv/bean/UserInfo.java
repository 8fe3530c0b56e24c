/*
 * Mutable holder of the current user's numeric id and token; they read 0 and null until set.
 */
package com.evdavan.paytv.bean;

/**
 * 当前用户
 */
public class UserInfo {
    private int userId;
    private String userToken;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
