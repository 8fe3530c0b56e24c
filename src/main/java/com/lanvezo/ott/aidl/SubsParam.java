package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parameters of a subscription request, passed between processes as a
 * Parcelable. A null start or end time is written as 0 and read back as
 * the epoch.
 */

public class SubsParam implements Parcelable {

    private int itemType;

    private String itemCode;

    private String clipCode;

    private int serviceType;

    private Date startTime;

    private Date endTime;

    private String productCode;

    private String serviceCodes;

    private String categoryCode;

    private int authType;

    private int bitrate;

    private String orderType;

    private String itemName;

    /**
     * Defaults to 1 rather than 0, and that value is carried through the parcel unless setBizType
     * changes it.
     */
    private int bizType = 1;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * @return the itemType
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * @param itemType
     *            the itemType to set
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * @return the itemCode
     */
    public String getItemCode() {
        return itemCode;
    }

    /**
     * @param itemCode
     *            the itemCode to set
     */
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getClipCode() {
        return clipCode;
    }

    public void setClipCode(String clipCode) {
        this.clipCode = clipCode;
    }


    /**
     * @return the serviceType
     */
    public int getServiceType() {
        return serviceType;
    }

    /**
     * @param serviceType
     *            the serviceType to set
     */
    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the productCode
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * @param productCode
     *            the productCode to set
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * @return the serviceCodes
     */
    public String getServiceCodes() {
        return serviceCodes;
    }

    /**
     * @param serviceCodes
     *            the serviceCodes to set
     */
    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    /**
     * @return the categoryCode
     */
    public String getCategoryCode() {
        return categoryCode;
    }

    /**
     * @param categoryCode
     *            the categoryCode to set
     */
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * @return the authType
     */
    public int getAuthType() {
        return authType;
    }

    /**
     * @param authType
     *            the authType to set
     */
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /**
     * @return the bitrate
     */
    public int getBitrate() {
        return bitrate;
    }

    /**
     * @param bitrate
     *            the bitrate to set
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * @return the orderType
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * @param orderType
     *            the orderType to set
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * @return the itemName
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * @param itemName
     *            the itemName to set
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public SubsParam() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: itemType, itemCode, clipCode,
     * serviceType, start, end, then the rest, ending with bizType. Parcel data carries no field
     * names, so reordering, adding or removing a field on only one side shifts every later read
     * onto the wrong bytes.
     */
    public SubsParam(Parcel parcel) {
        this.itemType = parcel.readInt();
        this.itemCode = parcel.readString();
        this.clipCode = parcel.readString();
        this.serviceType = parcel.readInt();
        // A null start time is written as 0, so it comes back as a non-null Date at the epoch
        // rather than as null. Receivers cannot tell "unset" from a real epoch value.
        this.startTime = new Date(parcel.readLong());
        // Same rule as startTime: a null end time arrives as the epoch, never as null.
        this.endTime = new Date(parcel.readLong());
        this.productCode = parcel.readString();
        this.serviceCodes = parcel.readString();
        this.categoryCode = parcel.readString();
        this.authType = parcel.readInt();
        this.bitrate = parcel.readInt();
        this.orderType = parcel.readString();
        this.itemName = parcel.readString();
        // bizType is read last because it is written last. A sender that leaves bizType alone
        // writes its default of 1, so the receiver also gets 1.
        this.bizType = parcel.readInt();
    }

    public static final Creator<SubsParam> CREATOR = new Creator<SubsParam>() {
        @Override
        public SubsParam createFromParcel(Parcel source) {
            return new SubsParam(source);
        }

        @Override
        public SubsParam[] newArray(int size) {
            return new SubsParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written once, in a fixed order that the Parcel constructor must match exactly.
     * Strings may be null, since Parcel writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.itemCode);
        dest.writeString(this.clipCode);
        dest.writeInt(this.serviceType);
        // Date cannot be written directly, so the time is sent as epoch milliseconds. The null
        // check avoids a NullPointerException on getTime() and writes 0 instead.
        if (this.startTime != null) {
            dest.writeLong(this.startTime.getTime());
        } else {
            dest.writeLong(0);
        }
        if (this.endTime != null) {
            dest.writeLong(this.endTime.getTime());
        } else {
            dest.writeLong(0);
        }
        dest.writeString(this.productCode);
        dest.writeString(this.serviceCodes);
        dest.writeString(this.categoryCode);
        dest.writeInt(this.authType);
        dest.writeInt(this.bitrate);
        dest.writeString(this.orderType);
        dest.writeString(this.itemName);
        dest.writeInt(this.bizType);
    }
}
