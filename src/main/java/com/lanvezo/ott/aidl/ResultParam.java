/*
 * Carries the outcome of an operation, with a return code, description text and playback URL, plus
 * typed lists of SubsProduct and UserOrder entries across processes. The Parcel constructor reads
 * in the same order writeToParcel writes. The lists are rebuilt through the element types' CREATOR
 * fields, so both element classes must be Parcelable.
 */
package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**返回结果结构体*/
public class ResultParam implements Parcelable {
	private int returnCode;
	private String returnDec;
	private String playURL;
	/**
	 * The lists start empty and non-null, so the Parcel constructor's readTypedList calls have a
	 * list to fill.
	 */
	private List<SubsProduct> orderProduct = new ArrayList<SubsProduct>(); 

	
	private List<UserOrder> userOrders = new ArrayList<UserOrder>(); 
	
	public ResultParam() {
		
	}
	
	/**
	 * Field order must match writeToParcel: code, description, URL, then the product list and the
	 * order list. Each list is read with its element type's CREATOR.
	 */
	public ResultParam(Parcel pl) {
		this.returnCode = pl.readInt();
		this.returnDec = pl.readString();
		this.playURL = pl.readString();
		pl.readTypedList(orderProduct, SubsProduct.CREATOR);
		pl.readTypedList(userOrders, UserOrder.CREATOR);
	}
	
	public List<UserOrder> getUserOrders() {
		return userOrders;
	}

	public void setUserOrders(List<UserOrder> userOrders) {
		this.userOrders = userOrders;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnDec() {
		return returnDec;
	}

	public void setReturnDec(String returnDec) {
		this.returnDec = returnDec;
	}
	
	public String getPlayURL() {
		return playURL;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	public List<SubsProduct> getOrderProduct() {
		return orderProduct;
	}

	public void setOrderProduct(List<SubsProduct> orderProduct) {
		this.orderProduct = orderProduct;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList pairs with the readTypedList calls in the Parcel constructor; swapping
		// the two list writes would feed order data to the product CREATOR.
		dest.writeInt(this.returnCode);
		dest.writeString(this.returnDec);
		dest.writeString(this.playURL);
		dest.writeTypedList(orderProduct);
		dest.writeTypedList(userOrders);
	}
	
	/**
	 * The framework looks this field up by name; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ResultParam> CREATOR = new Parcelable.Creator<ResultParam>() {

		@Override
		public ResultParam createFromParcel(Parcel source) {
			return new ResultParam(source);
		}

		@Override
		public ResultParam[] newArray(int size) {
			return new ResultParam[size];
		}

	};
	
}
