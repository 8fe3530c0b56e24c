/*
 * Mutable holder for the app, device and network details that PlatformLog gathers; each field has
 * a plain getter and setter with no checks, so strings that are never set stay null and breakout
 * stays 0.
 */
package com.evdavan.sdktv;

public final class LogParams{
	private String ip;
    private String appVersion;
    private String deviceId;
    private String subscriberId;
    private String mac;
    private String extid;
    private String deviceModel;
    private String deviceSys;
    /**
     * PlatformLog always sets this to 0.
     */
    private int breakout;
    /**
     * Holds the screen size as width, then "X", then height, such as "1920X1080" for a 1920 by
     * 1080 display.
     */
    private String ppi;
    /**
     * PlatformLog sets this to "wifi", "cell" or "other".
     */
    private String network;
    private String deviceCarrier;
    /**
     * Left unset when no number can be read.
     */
    private String phoneNum;
    
    public String getIp() {
    	return ip;
    }
    
    public void setIp(String ip) {
    	this.ip = ip;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getExtid() {
        return extid;
    }

    public void setExtid(String extid) {
        this.extid = extid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public int getBreakout() {
        return breakout;
    }

    public void setBreakout(int breakout) {
        this.breakout = breakout;
    }

    /**
     * These accessors use the upper-case name PPI even though the field is ppi.
     */
    public String getPPI() {
    	return ppi;
    }
    
    public void setPPI(String ppi) {
    	this.ppi = ppi;
    }
    
    public String getNetwork() {
    	return network;
    }
    
    public void setNetwork(String network) {
		this.network = network;  	
    }
	
    public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
