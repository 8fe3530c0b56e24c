/*
 * Carries a device's login results (user token, server auth string, user ID and groups, a
 * forced-upgrade flag) and a set of server addresses, most in primary and secondary variants,
 * between processes as an Android Parcelable. writeToParcel and the Parcel constructor form one
 * pair: the writer puts every field into the parcel in a fixed order, and the constructor reads
 * them back in that same order. A Parcel stores no field names, so this order is the only thing
 * that links a value to its field. Getters and setters just read and assign fields, with no
 * checks.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class Terminal implements Parcelable {

    /**
     * The fields are declared in the same order in which they are written to and read from the
     * parcel, which makes the two lists easy to check against each other.
     */
    private String UserToken;
    private String ServerAuth;
    private String UserID;
    private String UserGroup;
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
     * This is the only non-String field and it is boxed, so it is null until set; after a parcel
     * round trip it is never null, because the writer sends null as 0.
     */
    private Integer ForcedUpgrade;
    private String UserGroup2;
    private String LogAddress;
    private String LogAddress2;
    // 小三方app应用市场地址
    private String SmallThirdAddress;
    private String SmallThirdAddress2;
    /**
     * These two are written and read last, after the SmallThird pair rather than next to their
     * related fields, so they must stay at the end of both parcel methods.
     */
    private String AAASrvAddress3;
    private String IMGSrvAddress2;
    
    /**
     * @return the userToken
     */
    public String getUserToken() {
        return UserToken;
    }

    /**
     * @param userToken the userToken to set
     */
    public void setUserToken(String userToken) {
        // No validation is done; null is accepted and survives parceling as null, since
        // Parcel.writeString and readString carry null strings through.
        UserToken = userToken;
    }

    /**
     * @return the serverAuth
     */
    public String getServerAuth() {
        return ServerAuth;
    }

    /**
     * @param serverAuth the serverAuth to set
     */
    public void setServerAuth(String serverAuth) {
        ServerAuth = serverAuth;
    }

    /**
     * @return the userID
     */
    public String getUserID() {
        return UserID;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * @return the userGroup
     */
    public String getUserGroup() {
        return UserGroup;
    }

    /**
     * @param userGroup the userGroup to set
     */
    public void setUserGroup(String userGroup) {
        UserGroup = userGroup;
    }

    /**
     * @return the aAASrvAddress
     */
    public String getAAASrvAddress() {
        return AAASrvAddress;
    }

    /**
     * @param aAASrvAddress the aAASrvAddress to set
     */
    public void setAAASrvAddress(String aAASrvAddress) {
        AAASrvAddress = aAASrvAddress;
    }

    /**
     * @return the aAASrvAddress2
     */
    public String getAAASrvAddress2() {
        return AAASrvAddress2;
    }

    /**
     * @param aAASrvAddress2 the aAASrvAddress2 to set
     */
    public void setAAASrvAddress2(String aAASrvAddress2) {
        AAASrvAddress2 = aAASrvAddress2;
    }

    /**
     * @return the epgSrvAddress
     */
    public String getEpgSrvAddress() {
        return EpgSrvAddress;
    }

    /**
     * @param epgSrvAddress the epgSrvAddress to set
     */
    public void setEpgSrvAddress(String epgSrvAddress) {
        EpgSrvAddress = epgSrvAddress;
    }

    /**
     * @return the epgSrvAddress2
     */
    public String getEpgSrvAddress2() {
        return EpgSrvAddress2;
    }

    /**
     * @param epgSrvAddress2 the epgSrvAddress2 to set
     */
    public void setEpgSrvAddress2(String epgSrvAddress2) {
        EpgSrvAddress2 = epgSrvAddress2;
    }

    /**
     * @return the playSrvAddress
     */
    public String getPlaySrvAddress() {
        return PlaySrvAddress;
    }

    /**
     * @param playSrvAddress the playSrvAddress to set
     */
    public void setPlaySrvAddress(String playSrvAddress) {
        PlaySrvAddress = playSrvAddress;
    }

    /**
     * @return the playSrvAddress2
     */
    public String getPlaySrvAddress2() {
        return PlaySrvAddress2;
    }

    /**
     * @param playSrvAddress2 the playSrvAddress2 to set
     */
    public void setPlaySrvAddress2(String playSrvAddress2) {
        PlaySrvAddress2 = playSrvAddress2;
    }

    /**
     * @return the upgradeSrvAddress
     */
    public String getUpgradeSrvAddress() {
        return UpgradeSrvAddress;
    }

    /**
     * @param upgradeSrvAddress the upgradeSrvAddress to set
     */
    public void setUpgradeSrvAddress(String upgradeSrvAddress) {
        UpgradeSrvAddress = upgradeSrvAddress;
    }

    /**
     * @return the upgradeSrvAddress2
     */
    public String getUpgradeSrvAddress2() {
        return UpgradeSrvAddress2;
    }

    /**
     * @param upgradeSrvAddress2 the upgradeSrvAddress2 to set
     */
    public void setUpgradeSrvAddress2(String upgradeSrvAddress2) {
        UpgradeSrvAddress2 = upgradeSrvAddress2;
    }

    /**
     * @return the iMGSrvAddress
     */
    public String getIMGSrvAddress() {
        return IMGSrvAddress;
    }

    /**
     * @param iMGSrvAddress the iMGSrvAddress to set
     */
    public void setIMGSrvAddress(String iMGSrvAddress) {
        IMGSrvAddress = iMGSrvAddress;
    }

    /**
     * @return the serviceAddress
     */
    public String getServiceAddress() {
        return ServiceAddress;
    }

    /**
     * @param serviceAddress the serviceAddress to set
     */
    public void setServiceAddress(String serviceAddress) {
        ServiceAddress = serviceAddress;
    }

    /**
     * @return the dRMSrvAddress
     */
    public String getDRMSrvAddress() {
        return DRMSrvAddress;
    }

    /**
     * @param dRMSrvAddress the dRMSrvAddress to set
     */
    public void setDRMSrvAddress(String dRMSrvAddress) {
        DRMSrvAddress = dRMSrvAddress;
    }

    /**
     * @return the dRMSrvAddress2
     */
    public String getDRMSrvAddress2() {
        return DRMSrvAddress2;
    }

    /**
     * @param dRMSrvAddress2 the dRMSrvAddress2 to set
     */
    public void setDRMSrvAddress2(String dRMSrvAddress2) {
        DRMSrvAddress2 = dRMSrvAddress2;
    }

    /**
     * @return the dTAlogAdress
     */
    public String getDTAlogAdress() {
        return DTAlogAdress;
    }

    /**
     * @param dTAlogAdress the dTAlogAdress to set
     */
    public void setDTAlogAdress(String dTAlogAdress) {
        DTAlogAdress = dTAlogAdress;
    }

    /**
     * @return the dTAlogAdress2
     */
    public String getDTAlogAdress2() {
        return DTAlogAdress2;
    }

    /**
     * @param dTAlogAdress2 the dTAlogAdress2 to set
     */
    public void setDTAlogAdress2(String dTAlogAdress2) {
        DTAlogAdress2 = dTAlogAdress2;
    }

    /**
     * @return the forcedUpgrade
     */
    public Integer getForcedUpgrade() {
        // This returns null on an instance made with the no-argument constructor whose flag was
        // never set, so unboxing it straight into an int in a caller would throw a
        // NullPointerException.
        return ForcedUpgrade;
    }

    /**
     * @param forcedUpgrade the forcedUpgrade to set
     */
    public void setForcedUpgrade(Integer forcedUpgrade) {
        // Null is accepted here, but writeToParcel sends it as 0, so the receiving process cannot
        // tell an unset flag from an explicit 0.
        ForcedUpgrade = forcedUpgrade;
    }

    /**
     * @return the userGroup2
     */
    public String getUserGroup2() {
        return UserGroup2;
    }

    /**
     * @param userGroup2 the userGroup2 to set
     */
    public void setUserGroup2(String userGroup2) {
        UserGroup2 = userGroup2;
    }

    /**
     * @return the logAddress
     */
    public String getLogAddress() {
        return LogAddress;
    }

    /**
     * @param logAddress the logAddress to set
     */
    public void setLogAddress(String logAddress) {
        LogAddress = logAddress;
    }

    /**
     * @return the logAddress2
     */
    public String getLogAddress2() {
        return LogAddress2;
    }

    /**
     * @param logAddress2 the logAddress2 to set
     */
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

    public String getIMGSrvAddress2() {
        return IMGSrvAddress2;
    }

    public void setIMGSrvAddress2(String iMGSrvAddress2) {
        IMGSrvAddress2 = iMGSrvAddress2;
    }

    /**
     * This leaves every field null, ForcedUpgrade included; callers then fill it through the
     * setters before parceling.
     */
    public Terminal() {
    }
    
    /**
     * Reads must match writeToParcel one for one in order and type. If a read is added, dropped or
     * swapped on only one side, every later field gets the wrong value; for example, a read
     * skipped after UserGroup would put AAASrvAddress2's value into AAASrvAddress.
     */
    public Terminal(Parcel source) {
        UserToken = source.readString();
        ServerAuth = source.readString();
        UserID = source.readString();
        UserGroup = source.readString();
        AAASrvAddress = source.readString();
        AAASrvAddress2 = source.readString();
        EpgSrvAddress = source.readString();
        EpgSrvAddress2 = source.readString();
        PlaySrvAddress = source.readString();
        PlaySrvAddress2 = source.readString();
        UpgradeSrvAddress = source.readString();
        UpgradeSrvAddress2 = source.readString();
        IMGSrvAddress = source.readString();
        ServiceAddress = source.readString();
        DRMSrvAddress = source.readString();
        DRMSrvAddress2 = source.readString();
        DTAlogAdress = source.readString();
        DTAlogAdress2 = source.readString();
        // readInt returns a primitive that is auto-boxed into the Integer field. For example, a
        // sender whose flag was null wrote 0, so here ForcedUpgrade becomes Integer 0, not null.
        ForcedUpgrade = source.readInt();
        UserGroup2 = source.readString();
        LogAddress = source.readString();
        LogAddress2 = source.readString();
        SmallThirdAddress = source.readString();
        SmallThirdAddress2 = source.readString();
        AAASrvAddress3 = source.readString();
        IMGSrvAddress2 = source.readString();
    }
    
    /**
     * Android finds a Parcelable's unparceling factory through a public static final field named
     * CREATOR, so this field's name and modifiers must not change.
     */
    public static final Parcelable.Creator<Terminal> CREATOR = new Parcelable.Creator<Terminal>() {
        
        @Override
        public Terminal[] newArray(int size) {
            // This returns an array of the requested size with every slot null; Parcel fills it
            // when it reads a typed array of Terminal.
            return new Terminal[size];
        }
        
        @Override
        public Terminal createFromParcel(Parcel source) {
            // Unparceling goes through the Parcel constructor, so the read order shown there is
            // what every receiver depends on.
            return new Terminal(source);
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors; every field here is a string or
        // an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below must mirror the Parcel constructor exactly; any field added must
        // be written and read at the same position in both places.
        dest.writeString(UserToken);
        dest.writeString(ServerAuth);
        dest.writeString(UserID);
        dest.writeString(UserGroup);
        dest.writeString(AAASrvAddress);
        dest.writeString(AAASrvAddress2);
        dest.writeString(EpgSrvAddress);
        dest.writeString(EpgSrvAddress2);
        dest.writeString(PlaySrvAddress);
        dest.writeString(PlaySrvAddress2);
        dest.writeString(UpgradeSrvAddress);
        dest.writeString(UpgradeSrvAddress2);
        dest.writeString(IMGSrvAddress);
        dest.writeString(ServiceAddress);
        dest.writeString(DRMSrvAddress);
        dest.writeString(DRMSrvAddress2);
        dest.writeString(DTAlogAdress);
        dest.writeString(DTAlogAdress2);
        // Parcel.writeInt takes a primitive, so a null ForcedUpgrade would fail on unboxing; it is
        // replaced by 0, while a set value such as 1 is written as 1.
        dest.writeInt(ForcedUpgrade != null ? ForcedUpgrade : 0);
        dest.writeString(UserGroup2);
        dest.writeString(LogAddress);
        dest.writeString(LogAddress2);
        // The SmallThird pair comes after the log addresses and before AAASrvAddress3 and
        // IMGSrvAddress2, matching the read order at the end of the constructor.
        dest.writeString(SmallThirdAddress);
        dest.writeString(SmallThirdAddress2);
        dest.writeString(AAASrvAddress3);
        dest.writeString(IMGSrvAddress2);
    }
}
