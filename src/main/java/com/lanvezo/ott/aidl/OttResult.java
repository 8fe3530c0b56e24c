package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of every IAidlOttCService call. It carries one object whose type depends on the call (a
 * Parcelable, a List of Parcelables or a String), so the object is parcelled with its type and, for
 * Parcelables, its class name.
 */
public class OttResult implements Parcelable {
	private Object obj;

	public OttResult() {
	}

	public OttResult(Object obj) {
		this.obj = obj;
	}

	/**
	 * Uses this class's loader so readValue can load the Parcelable classes of this package by the
	 * class name written with them. A loader that cannot see them makes the read fail.
	 */
	public OttResult(Parcel pl) {
		this.obj = pl.readValue(OttResult.class.getClassLoader());
	}

	public Object getObj() {
		return obj;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue accepts only types Parcel knows, such as a String, a Parcelable or a List of
		// them; any other object throws here.
		dest.writeValue(this.obj);
	}

	public static final Parcelable.Creator<OttResult> CREATOR = new Parcelable.Creator<OttResult>() {

		@Override
		public OttResult createFromParcel(Parcel source) {
			return new OttResult(source);
		}

		@Override
		public OttResult[] newArray(int size) {
			return new OttResult[size];
		}

	};
}
