/*
 * Carries an app code and an amount as two strings; writeToParcel and the Parcel constructor must
 * keep the same order, appCode then orderAmt.
 */
package com.lanvezo.ott.epay.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包请求: which app pays and how much (in fen).
 */
public class BesTVpayRequest implements Parcelable {

	//appCode		应用编号
	private String appCode;
	//orderAmt		订单金额(分)
	private String orderAmt;

	/**
	 * IBesTVWalletService.Stub calls this CREATOR to rebuild the request from a pay transaction
	 * parcel.
	 */
	public static final Parcelable.Creator<BesTVpayRequest> CREATOR = new Parcelable.Creator<BesTVpayRequest>() {
		@Override
		public BesTVpayRequest createFromParcel(Parcel source) {
			return new BesTVpayRequest(source);
		}

		@Override
		public BesTVpayRequest[] newArray(int size) {
			return new BesTVpayRequest[size];
		}
	};

	public BesTVpayRequest() {
	}

	public BesTVpayRequest(Parcel parcel) {
		this.appCode = parcel.readString();
		this.orderAmt = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.appCode);
		dest.writeString(this.orderAmt);
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	/**
	 * The amount stays a String; nothing here checks that it is numeric.
	 */
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}
}
