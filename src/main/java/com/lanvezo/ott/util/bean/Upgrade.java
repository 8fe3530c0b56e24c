/*
 * Describes one software upgrade as mutable fields, covering its name, size, code, mode, version,
 * file location, hash and compression type. Each field is reached only through its own getter and
 * setter.
 */
package com.lanvezo.ott.util.bean;

public class Upgrade {

    private String SoftName;
    /**
     * SoftSize, UpgradeMode and CompressType are Integer, so each stays null until set. Unboxing a
     * null one into an int throws NullPointerException.
     */
    private Integer SoftSize;
    private String SoftCode;
    private Integer UpgradeMode;
    private String LastedVersion;
    private String FileURL;
    /**
     * FileHash is stored as given. Nothing here computes it or checks it against the file at
     * FileURL.
     */
    private String FileHash;
    private Integer CompressType;
    
    public String getSoftName() {
        return SoftName;
    }
    public void setSoftName(String softName) {
        SoftName = softName;
    }
    public Integer getSoftSize() {
        return SoftSize;
    }
    public void setSoftSize(Integer softSize) {
        SoftSize = softSize;
    }
    public String getSoftCode() {
        return SoftCode;
    }
    public void setSoftCode(String softCode) {
        SoftCode = softCode;
    }
    public Integer getUpgradeMode() {
        return UpgradeMode;
    }
    public void setUpgradeMode(Integer upgradeMode) {
        UpgradeMode = upgradeMode;
    }
    public String getLastedVersion() {
        return LastedVersion;
    }
    public void setLastedVersion(String lastedVersion) {
        LastedVersion = lastedVersion;
    }
    public String getFileURL() {
        return FileURL;
    }
    public void setFileURL(String fileURL) {
        FileURL = fileURL;
    }
    public String getFileHash() {
        return FileHash;
    }
    public void setFileHash(String fileHash) {
        FileHash = fileHash;
    }
    public Integer getCompressType() {
        return CompressType;
    }
    public void setCompressType(Integer compressType) {
        CompressType = compressType;
    }

}
