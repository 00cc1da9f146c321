/*
 * Holds a key and value pair for an ad request that can travel in a Parcel. writeToParcel writes
 * the key and then the value, the private Parcel constructor reads them back in the same order,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdParam implements Parcelable {
	
	private String key;
	
	private String value;

	public UEAdParam() {}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match UEAdParam(Parcel); swapping it on one side only exchanges key and
		// value on read.
		dest.writeString(key);
		dest.writeString(value);
	}
	
	public static final Parcelable.Creator<UEAdParam> CREATOR = new Parcelable.Creator<UEAdParam>() {
		public UEAdParam createFromParcel(Parcel in) {
			return new UEAdParam(in);
		}

		// Only allocates the array; every element starts as null.
		public UEAdParam[] newArray(int size) {
			return new UEAdParam[size];
		}
	};

	private UEAdParam(Parcel in) {
		key = in.readString();
		value = in.readString();
	}

}
