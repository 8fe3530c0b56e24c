/*
 * Holds a terminal's session values and server addresses as plain mutable fields, each with a
 * matching getter and setter. It has every field of UserProfile under the same names and types. It
 * adds a second user group, two log addresses, two small-third addresses, a third AAASrvAddress
 * and a second IMGSrvAddress. Nothing here copies values between the two classes or checks any
 * field.
 */
package com.lanvezo.ott.util.bean;

public class Terminal {
    
    /**
     * UserToken and ServerAuth are plain strings with no masking. No toString is defined, so
     * printing the object shows only the default class name and hash.
     */
    private String UserToken;
    private String ServerAuth;
    private String UserID;
    private String UserGroup;
    /**
     * Most addresses come in numbered pairs, such as AAASrvAddress and AAASrvAddress2. Each is a
     * separate field, and no getter falls back to the second when the first is null.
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
     * ForcedUpgrade is an Integer, not an int, so it stays null until set. Unboxing it into an int
     * while it is null throws NullPointerException.
     */
    private Integer ForcedUpgrade;
    private String UserGroup2;
    private String LogAddress;
    private String LogAddress2;
    private String SmallThirdAddress;
    private String SmallThirdAddress2;
    /**
     * AAASrvAddress3 and IMGSrvAddress2 come after the other fields but behave like every other
     * slot: each is independent, null until set and not linked to the other addresses of the same
     * name.
     */
    private String AAASrvAddress3;
    private String IMGSrvAddress2;

    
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
     * Each setter parameter differs from its field only in the case of the first letter, as
     * aAASrvAddress does from AAASrvAddress, so the bare assignment reaches the field without
     * this.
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
    /**
     * A null here cannot be unboxed. To test it without risk, call equals on a boxed constant and
     * pass the returned value, rather than assigning it to an int.
     */
    public Integer getForcedUpgrade() {
        return ForcedUpgrade;
    }
    public void setForcedUpgrade(Integer forcedUpgrade) {
        ForcedUpgrade = forcedUpgrade;
    }
    public String getUserGroup2() {
        return UserGroup2;
    }
    public void setUserGroup2(String userGroup2) {
        UserGroup2 = userGroup2;
    }
    public String getLogAddress() {
        return LogAddress;
    }
    public void setLogAddress(String logAddress) {
        LogAddress = logAddress;
    }
    public String getLogAddress2() {
        return LogAddress2;
    }
    public void setLogAddress2(String logAddress2) {
        LogAddress2 = logAddress2;
    }
    public String getSmallThirdAddress() {
        return SmallThirdAddress;
    }
    public void setSmallThirdAddress(String smallThirdAddress) {
        SmallThirdAddress = smallThirdAddress;
    }
    public String getSmallThirdAddress2() {
        return SmallThirdAddress2;
    }
    public void setSmallThirdAddress2(String smallThirdAddress2) {
        SmallThirdAddress2 = smallThirdAddress2;
    }
    public String getAAASrvAddress3() {
        return AAASrvAddress3;
    }
    public void setAAASrvAddress3(String aAASrvAddress3) {
        AAASrvAddress3 = aAASrvAddress3;
    }
    /**
     * Like every getter here, this returns the stored reference unchanged. Nothing here trims a
     * missing address or gives it a default.
     */
    public String getIMGSrvAddress2() {
        return IMGSrvAddress2;
    }
    public void setIMGSrvAddress2(String iMGSrvAddress2) {
        IMGSrvAddress2 = iMGSrvAddress2;
    }

}
