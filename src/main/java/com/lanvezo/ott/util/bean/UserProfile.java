/*
 * Holds a user's session values and server addresses as plain mutable fields. Each getter returns
 * its field unchanged and each setter overwrites it. Its nineteen fields match the first nineteen
 * fields of Terminal in name, order and type, so the two classes line up field by field, but
 * nothing here copies one into the other.
 */
package com.lanvezo.ott.util.bean;

public class UserProfile {
    
    /**
     * UserToken and ServerAuth are plain strings with no masking. No toString is defined, so
     * printing the object shows only its class name and hash.
     */
    private String UserToken;
    private String ServerAuth;
    private String UserID;
    private String UserGroup;
    /**
     * Paired addresses, such as AAASrvAddress and AAASrvAddress2, are independent fields. No
     * getter substitutes one for the other when it is null.
     */
    private String AAASrvAddress;
    private String AAASrvAddress2;
    private String EpgSrvAddress;
    private String EpgSrvAddress2;
    private String PlaySrvAddress;
    private String PlaySrvAddress2;
    private String UpgradeSrvAddress;
    private String UpgradeSrvAddress2;
    private String IMGSrvAddress;
    private String ServiceAddress;
    private String DRMSrvAddress;
    private String DRMSrvAddress2;
    private String DTAlogAdress;
    private String DTAlogAdress2;
    /**
     * ForcedUpgrade is an Integer, so it is null until set. Unboxing it into an int before a null
     * check throws NullPointerException.
     */
    private Integer ForcedUpgrade;

    
    public String getUserToken() {
        return UserToken;
    }
    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
    public String getServerAuth() {
        return ServerAuth;
    }
    public void setServerAuth(String serverAuth) {
        ServerAuth = serverAuth;
    }
    public String getUserID() {
        return UserID;
    }
    public void setUserID(String userID) {
        UserID = userID;
    }
    public String getUserGroup() {
        return UserGroup;
    }
    public void setUserGroup(String userGroup) {
        UserGroup = userGroup;
    }
    public String getAAASrvAddress() {
        return AAASrvAddress;
    }
    /**
     * As in every setter here, the parameter differs from the field only in the case of its first
     * letter, so the bare assignment writes the field without this.
     */
    public void setAAASrvAddress(String aAASrvAddress) {
        AAASrvAddress = aAASrvAddress;
    }      
    public String getAAASrvAddress2() {
        return AAASrvAddress2;
    }
    public void setAAASrvAddress2(String aAASrvAddress2) {
        AAASrvAddress2 = aAASrvAddress2;
    }
    public String getEpgSrvAddress() {
        return EpgSrvAddress;
    }
    public void setEpgSrvAddress(String epgSrvAddress) {
        EpgSrvAddress = epgSrvAddress;
    }
    public String getEpgSrvAddress2() {
        return EpgSrvAddress2;
    }
    public void setEpgSrvAddress2(String epgSrvAddress2) {
        EpgSrvAddress2 = epgSrvAddress2;
    }
    public String getPlaySrvAddress() {
        return PlaySrvAddress;
    }
    public void setPlaySrvAddress(String playSrvAddress) {
        PlaySrvAddress = playSrvAddress;
    }
    public String getPlaySrvAddress2() {
        return PlaySrvAddress2;
    }
    public void setPlaySrvAddress2(String playSrvAddress2) {
        PlaySrvAddress2 = playSrvAddress2;
    }
    public String getUpgradeSrvAddress() {
        return UpgradeSrvAddress;
    }
    public void setUpgradeSrvAddress(String upgradeSrvAddress) {
        UpgradeSrvAddress = upgradeSrvAddress;
    }
    public String getUpgradeSrvAddress2() {
        return UpgradeSrvAddress2;
    }
    public void setUpgradeSrvAddress2(String upgradeSrvAddress2) {
        UpgradeSrvAddress2 = upgradeSrvAddress2;
    }
    public String getIMGSrvAddress() {
        return IMGSrvAddress;
    }
    public void setIMGSrvAddress(String iMGSrvAddress) {
        IMGSrvAddress = iMGSrvAddress;
    }
    public String getServiceAddress() {
        return ServiceAddress;
    }
    public void setServiceAddress(String serviceAddress) {
        ServiceAddress = serviceAddress;
    }
    public String getDRMSrvAddress() {
        return DRMSrvAddress;
    }
    public void setDRMSrvAddress(String dRMSrvAddress) {
        DRMSrvAddress = dRMSrvAddress;
    }
    public String getDRMSrvAddress2() {
        return DRMSrvAddress2;
    }
    public void setDRMSrvAddress2(String dRMSrvAddress2) {
        DRMSrvAddress2 = dRMSrvAddress2;
    }
    public String getDTAlogAdress() {
        return DTAlogAdress;
    }
    public void setDTAlogAdress(String dTAlogAdress) {
        DTAlogAdress = dTAlogAdress;
    }
    public String getDTAlogAdress2() {
        return DTAlogAdress2;
    }
    public void setDTAlogAdress2(String dTAlogAdress2) {
        DTAlogAdress2 = dTAlogAdress2;
    }
    public Integer getForcedUpgrade() {
        return ForcedUpgrade;
    }
    /**
     * The setter accepts null and stores it, which puts the flag back in the same state as never
     * having been set.
     */
    public void setForcedUpgrade(Integer forcedUpgrade) {
        ForcedUpgrade = forcedUpgrade;
    }
   
}
