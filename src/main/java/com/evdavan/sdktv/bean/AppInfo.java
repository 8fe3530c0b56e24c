package com.evdavan.sdktv.bean;

/**
 * The game's identity at the account server, given by initAppInfo and kept in preferences.
 */
public class AppInfo {
    private int appId;
    private String appKey;
    private int channelId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
