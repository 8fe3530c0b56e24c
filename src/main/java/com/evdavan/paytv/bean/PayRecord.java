/*
 * Holds one pay record parsed from server JSON and passed between Android components. Gson
 * annotations choose which fields are read and map JSON keys such as appOrder and amount onto
 * fields with other names. writeToParcel and CREATOR must write and read the same fields in the
 * same order, because a Parcel carries values by position with no names. The int constants name
 * values that payStatus, chargeStatus and payType can be compared against.
 */
package com.evdavan.paytv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayRecord implements Parcelable {

    /**
     * PAY_STATUS_NOT_PAY:尚未支付
     * PAY_STATUS_PAY_SUCCESS:支付成功
     * PAY_STATUS_TOP_UP_SUCCESS:充值成功
     * PAY_STATUS_PAY_ABNORMAL：支付成功但充值异常
     */
    public static final int PAY_STATUS_NOT_PAY = 0;
    public static final int PAY_STATUS_PAY_SUCCESS = 1;
    public static final int PAY_STATUS_TOP_UP_SUCCESS = 2;
    public static final int PAY_STATUS_PAY_ABNORMAL = 3;

    public static final int PAY_STATUS_PAY_ABNORMAL_UNICOM = 702;//联通充值异常
    public static final int PAY_STATUS_PAY_ABNORMAL_TELECOM = 703;//电信充值异常

    /**
     * CHARGE_SUCCESS:充值成功
     */
    public static final int CHARGE_SUCCESS = 1;


    public static final int PAY_TYPE_EVDAVAN = 1;//粮票充值
    public static final int PAY_TYPE_TOP_UP_CARD_MOBILE = 701;//手机充话费
    public static final int PAY_TYPE_ALIPAY = 6;//支付宝
    public static final int PAY_TYPE_ALIPAY_QUICKMARK = 1022;//支付宝条码



    @Expose
    private int userId;
    @Expose
    private int appId;
    /**
     * The JSON key appOrder fills orderNo, so renaming the field keeps parsing working, but
     * changing the key string does not.
     */
    @Expose
    @SerializedName("appOrder")
    private String orderNo;
    /**
     * Times are kept as the raw long values received, with no conversion here.
     */
    @Expose
    @SerializedName("createTime")
    private long makeOrderTime;
    @Expose
    @SerializedName("chargeTime")
    private long payTime;
    @Expose
    @SerializedName("callbackTime")
    private long callbackTime;
    /**
     * JSON amount fills price; realAmount is read from its own key of the same name.
     */
    @Expose
    @SerializedName("amount")
    private int price;
    @Expose
    private int realAmount;
    @Expose
    private String description;
    @Expose
    private int platform;
    @Expose
    private int callType;
    @Expose
    private int payType;
    @Expose
    private int payStatus;
    @Expose
    private int chargeStatus;
    /**
     * The JSON key ext lands in gameName.
     */
    @Expose
    @SerializedName("ext")
    private String gameName;


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is orderNo, the three times, price, realAmount, description, five status and
        // type ints, userId, appId, then gameName. createFromParcel reads in exactly this order,
        // so any added field must take the same position in both.
        dest.writeString(orderNo);
        dest.writeLong(makeOrderTime);
        dest.writeLong(payTime);
        dest.writeLong(callbackTime);
        dest.writeInt(price);
        dest.writeInt(realAmount);
        dest.writeString(description);
        dest.writeInt(platform);
        dest.writeInt(callType);
        dest.writeInt(payType);
        dest.writeInt(payStatus);
        dest.writeInt(chargeStatus);
        dest.writeInt(userId);
        dest.writeInt(appId);
        dest.writeString(gameName);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getMakeOrderTime() {
        return makeOrderTime;
    }

    public void setMakeOrderTime(long createTime) {
        this.makeOrderTime = createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getCallbackTime() {
        return callbackTime;
    }

    public void setCallbackTime(long callbackTime) {
        this.callbackTime = callbackTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(int realAmount) {
        this.realAmount = realAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String toString() {
        return "PayRecord{" +
                "orderNo='" + orderNo + '\'' +
                ", makeOrderTime=" + makeOrderTime +
                ", payTime=" + payTime +
                ", callbackTime=" + callbackTime +
                ", price=" + price +
                ", realAmount=" + realAmount +
                ", description='" + description + '\'' +
                ", platform=" + platform +
                ", callType=" + callType +
                ", payType=" + payType +
                ", payStatus=" + payStatus +
                ", chargeStatus=" + chargeStatus +
                ", userId=" + userId +
                ", appId=" + appId +
                ", gameName='" + gameName + '\'' +
                '}';
    }

    /**
     * Rebuilds records for Parcelable. Each read mirrors a write in writeToParcel, so swapping two
     * lines of the same type would silently put values into the wrong fields.
     */
    public static Parcelable.Creator<PayRecord> CREATOR = new Parcelable.Creator<PayRecord>() {
        @Override
        public PayRecord createFromParcel(Parcel source) {
            PayRecord record = new PayRecord();
            record.setOrderNo(source.readString());
            record.setMakeOrderTime(source.readLong());
            record.setPayTime(source.readLong());
            record.setCallbackTime(source.readLong());
            record.setPrice(source.readInt());
            record.setRealAmount(source.readInt());
            record.setDescription(source.readString());
            record.setPlatform(source.readInt());
            record.setCallType(source.readInt());
            record.setPayType(source.readInt());
            record.setPayStatus(source.readInt());
            record.setChargeStatus(source.readInt());
            // userId and appId come after the status ints because that is where writeToParcel puts
            // them, not where they are declared.
            record.setUserId(source.readInt());
            record.setAppId(source.readInt());
            record.setGameName(source.readString());

            return record;
        }

        @Override
        public PayRecord[] newArray(int size) {
            // Used to size arrays of records; entries start as null.
            return new PayRecord[size];
        }
    };
}
