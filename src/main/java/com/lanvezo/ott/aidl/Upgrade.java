package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class Upgrade implements Parcelable {

    private String SoftName;
    private Integer SoftSize;
    private String SoftCode;
    private Integer UpgradeMode;
    private String LastedVersion;
    private String FileURL;
    private String FileHash;
    private Integer CompressType;
    
    /**
     * @return the softName
     */
    public String getSoftName() {
        return SoftName;
    }
    /**
     * @param softName the softName to set
     */
    public void setSoftName(String softName) {
        SoftName = softName;
    }
    /**
     * @return the softSize
     */
    public Integer getSoftSize() {
        return SoftSize;
    }
    /**
     * @param softSize the softSize to set
     */
    public void setSoftSize(Integer softSize) {
        SoftSize = softSize;
    }
    /**
     * @return the softCode
     */
    public String getSoftCode() {
        return SoftCode;
    }
    /**
     * @param softCode the softCode to set
     */
    public void setSoftCode(String softCode) {
        SoftCode = softCode;
    }
    /**
     * @return the upgradeMode
     */
    public Integer getUpgradeMode() {
        return UpgradeMode;
    }
    /**
     * @param upgradeMode the upgradeMode to set
     */
    public void setUpgradeMode(Integer upgradeMode) {
        UpgradeMode = upgradeMode;
    }
    /**
     * @return the lastedVersion
     */
    public String getLastedVersion() {
        return LastedVersion;
    }
    /**
     * @param lastedVersion the lastedVersion to set
     */
    public void setLastedVersion(String lastedVersion) {
        LastedVersion = lastedVersion;
    }
    /**
     * @return the fileURL
     */
    public String getFileURL() {
        return FileURL;
    }
    /**
     * @param fileURL the fileURL to set
     */
    public void setFileURL(String fileURL) {
        FileURL = fileURL;
    }
    /**
     * @return the fileHash
     */
    public String getFileHash() {
        return FileHash;
    }
    /**
     * @param fileHash the fileHash to set
     */
    public void setFileHash(String fileHash) {
        FileHash = fileHash;
    }
    /**
     * @return the compressType
     */
    public Integer getCompressType() {
        return CompressType;
    }
    /**
     * @param compressType the compressType to set
     */
    public void setCompressType(Integer compressType) {
        CompressType = compressType;
    }
    
    public Upgrade() {
    }
    
    /**
     * Reads fields in the same order writeToParcel writes them, alternating strings and ints. Each
     * int read is auto-boxed, so SoftSize, UpgradeMode and CompressType are never null after
     * unparcelling.
     */
    public Upgrade(Parcel source) {
        SoftName = source.readString();
        SoftSize = source.readInt();
        SoftCode = source.readString();
        UpgradeMode = source.readInt();
        LastedVersion = source.readString();
        FileURL = source.readString();
        FileHash = source.readString();
        CompressType = source.readInt();
    }
    
    public static final Parcelable.Creator<Upgrade> CREATOR = new Parcelable.Creator<Upgrade>() {
        
        @Override
        public Upgrade[] newArray(int size) {
            return new Upgrade[size];
        }
        
        @Override
        public Upgrade createFromParcel(Parcel source) {
            return new Upgrade(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must stay identical to the Parcel constructor. Changing a field's type
     * between readInt and readString on only one side would corrupt every field that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SoftName);
        // Each Integer field is guarded against null because unboxing null throws. Null is sent as
        // 0, so a receiver sees 0 where the sender had no value. The same applies to UpgradeMode
        // and CompressType below.
        dest.writeInt(SoftSize != null ? SoftSize : 0);
        dest.writeString(SoftCode);
        dest.writeInt(UpgradeMode != null ? UpgradeMode : 0);
        dest.writeString(LastedVersion);
        dest.writeString(FileURL);
        dest.writeString(FileHash);
        dest.writeInt(CompressType != null ? CompressType : 0);
    }
}
