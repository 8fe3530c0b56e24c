/*
 * Gson-bound record of the "bindRelation" object in account JSON. It tells whether QQ and Sina are
 * bound and, for each, the nickname. It has no database mapping.
 */
package com.evdavan.sdktv.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindInfo {

    /**
     * Read from the JSON boolean "qq". It stays false when the key is absent.
     */
    @Expose
    @SerializedName("qq")
    private boolean isQQBind;

    /**
     * Read from "qq_name". It is null when absent, whether or not isQQBind is true.
     */
    @Expose
    @SerializedName("qq_name")
    private String qqNickname;

    /**
     * Read from "sina". It stays false when absent.
     */
    @Expose
    @SerializedName("sina")
    private boolean isSinaBind;

    @Expose
    @SerializedName("sina_name")
    private String sinaNickname;

    public boolean isQQBind() {
        return isQQBind;
    }

    public void setQQBind(boolean isQQBind) {
        this.isQQBind = isQQBind;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public boolean isSinaBind() {
        return isSinaBind;
    }

    public void setSinaBind(boolean isSinaBind) {
        this.isSinaBind = isSinaBind;
    }

    public String getSinaNickname() {
        return sinaNickname;
    }

    public void setSinaNickname(String sinaNickname) {
        this.sinaNickname = sinaNickname;
    }

    @Override
    public String toString() {
        return "BindInfo{" +
                "isQQBind=" + isQQBind +
                ", qqNickname='" + qqNickname + '\'' +
                ", isSinaBind=" + isSinaBind +
                ", sinaNickname='" + sinaNickname + '\'' +
                '}';
    }
}
