/*
 * Holds an ad's width and height and lets them travel through an Android Parcel; CREATOR rebuilds
 * an instance from the two ints that writeToParcel writes.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdSize implements Parcelable {
	
	private int width;
	
	private int height;

	/**
	 * Both sizes start at 0 until the setters run.
	 */
	public UEAdSize() {}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(width);
		dest.writeInt(height);
	}
	
	public static final Parcelable.Creator<UEAdSize> CREATOR = new Parcelable.Creator<UEAdSize>() {
		public UEAdSize createFromParcel(Parcel in) {
			return new UEAdSize(in);
		}

		public UEAdSize[] newArray(int size) {
			return new UEAdSize[size];
		}
	};

	/**
	 * Reads width then height, matching writeToParcel; reversing either order would swap the
	 * dimensions.
	 */
	private UEAdSize(Parcel in) {
		width = in.readInt();
		height = in.readInt();
	}

}
