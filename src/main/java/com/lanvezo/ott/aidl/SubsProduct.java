/*
 * Carries one orderable product across a binder boundary as fifteen fields: strings, ints and two
 * dates. The setters or the Parcel constructor fill it; writeToParcel flattens it on the sending
 * side, and CREATOR rebuilds it on the receiving side. Writing and reading walk the fields in one
 * fixed sequence with no tags or lengths. Any added, removed or reordered field must change
 * writeToParcel and the Parcel constructor together, or every field after the change is read from
 * the wrong bytes.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A product that can be ordered, as the OTT service lists it in ResultParam.
 * The price is in fen.
 */
public class SubsProduct implements Parcelable {
    private String name;
    private String code;
    /**
     * Kept as a whole int; this class does no rounding or conversion.
     */
    private int price;
    private int type;
    private int bizType;
    private String serviceCodes;
    private String description;
    private String url;
    private String icon;
    /**
     * Both dates travel as epoch milliseconds and are stored and returned by reference, so a
     * caller that changes a returned Date changes this product.
     */
    private Date startTime;
    private Date endTime;
    private String orderType;
    private int orderCycle;
    private String imageUrl;
    private String imageUrl2;

    public SubsProduct() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getOrderCycle() {
        return orderCycle;
    }

    public void setOrderCycle(int orderCycle) {
        this.orderCycle = orderCycle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    /**
     * Mirrors writeToParcel step by step: string, string, int, int, int, string, string, string,
     * string, then the two dates, then string, int, string, string.
     */
    public SubsProduct(Parcel pl) {
        this.name = pl.readString();
        this.code = pl.readString();
        this.price = pl.readInt();
        this.type = pl.readInt();
        this.bizType = pl.readInt();
        this.serviceCodes = pl.readString();
        this.description = pl.readString();
        this.url = pl.readString();
        this.icon = pl.readString();
        this.startTime = readDate(pl);
        this.endTime = readDate(pl);
        this.orderType = pl.readString();
        this.orderCycle = pl.readInt();
        this.imageUrl = pl.readString();
        this.imageUrl2 = pl.readString();
    }

    /**
     * 0 tells Parcelable users that the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields in declaration order; a null date is written as -1 and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeInt(this.price);
        dest.writeInt(this.type);
        dest.writeInt(this.bizType);
        dest.writeString(this.serviceCodes);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        dest.writeLong(this.startTime != null ? this.startTime.getTime() : -1);
        dest.writeLong(this.endTime != null ? this.endTime.getTime() : -1);
        dest.writeString(this.orderType);
        dest.writeInt(this.orderCycle);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imageUrl2);
    }

    /**
     * Consumes one long per date from the slot writeToParcel used. For example, a startTime of new
     * Date(1500) is written as 1500 and comes back as a fresh new Date(1500), so the receiver
     * never shares the sender's Date object; any -1 becomes null, even one from a real date at -1
     * ms.
     */
    private static Date readDate(Parcel pl) {
        long time = pl.readLong();
        return time != -1 ? new Date(time) : null;
    }

    /**
     * Android's Parcelable machinery looks this field up by name, so it must stay public, static
     * and named CREATOR; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SubsProduct> CREATOR = new Parcelable.Creator<SubsProduct>() {
        @Override
        public SubsProduct createFromParcel(Parcel source) {
            return new SubsProduct(source);
        }

        @Override
        public SubsProduct[] newArray(int size) {
            return new SubsProduct[size];
        }
    };
}
