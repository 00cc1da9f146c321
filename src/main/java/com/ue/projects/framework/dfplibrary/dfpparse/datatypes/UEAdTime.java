/*
 * Carries a time gap, a delay and an app-wide global time gap, and parcels them as three ints.
 * UEDFPStructure keeps one as its global time.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdTime implements Parcelable {
	
	private int timeGap;
	
	private int delay;
	
	private int globalAppTimeGap;

	public UEAdTime() {}

	public int getTimeGap() {
		return timeGap;
	}

	public void setTimeGap(int timeGap) {
		this.timeGap = timeGap;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getGlobalAppTimeGap() {
		return globalAppTimeGap;
	}

	public void setGlobalAppTimeGap(int sharedTimeGap) {
		this.globalAppTimeGap = sharedTimeGap;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order timeGap, delay, globalAppTimeGap must match the order the Parcel constructor
	 * reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(timeGap);
		dest.writeInt(delay);
		dest.writeInt(globalAppTimeGap);
	}
	
	public static final Parcelable.Creator<UEAdTime> CREATOR = new Parcelable.Creator<UEAdTime>() {
		public UEAdTime createFromParcel(Parcel in) {
			return new UEAdTime(in);
		}

		public UEAdTime[] newArray(int size) {
			return new UEAdTime[size];
		}
	};

	private UEAdTime(Parcel in) {
		timeGap = in.readInt();
		delay = in.readInt();
		globalAppTimeGap = in.readInt();
	}

}
