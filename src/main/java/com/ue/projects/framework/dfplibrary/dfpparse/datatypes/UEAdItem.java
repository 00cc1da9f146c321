/*
 * Holds one ad slot's settings read from the JSON: type id, ad unit ids, position, timing, preload
 * flag, key/value params and optional explicit sizes. getParams turns the params into a Bundle of
 * strings. getSizes returns the explicit sizes or else a default set chosen by the type id. It is
 * Parcelable, so writeToParcel and the private Parcel constructor must read and write fields in
 * the same order.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

import java.util.Arrays;

public class UEAdItem implements Parcelable {
	
	/**
	 * Position value that marks an item as custom; isCustom and UEAdUnit.getCustomItems both test
	 * for it.
	 */
	public static final int DEFAULT_CUSTOM_POSITION = -1;
	
	private String id;
	
	private String adUnitId;
	
	private int position;
	
	private String adUnitFacebookId;
	
	private int positionInJson;
	
	private String urlAds;
	
	private int timeGap;
	
	private int delay;
	
	private boolean preload;
	
	private UEAdParam[] params;
	
	private UEAdSize[] sizes;

	public UEAdItem() {}

	/**
	 * Builds a new Bundle on each call. A null params array gives an empty Bundle, and a repeated
	 * key keeps the last value put.
	 */
	public Bundle getParams() {
		Bundle args = new Bundle();
		if(params != null) {
			for(int i = 0, length = params.length; i < length; i++)
				args.putString(params[i].getKey(), params[i].getValue());
		}
		return args;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getAdUnitFacebookId() {
		return adUnitFacebookId;
	}

	public void setAdUnitFacebookId(String adUnitFacebookId) {
		this.adUnitFacebookId = adUnitFacebookId;
	}

	public String getUrlAds() {
		return urlAds;
	}

	public void setUrlAds(String urlAds) {
		this.urlAds = urlAds;
	}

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

	public void setParams(UEAdParam[] params) {
		this.params = params;
	}

	public void setSizes(UEAdSize[] sizes) {
		this.sizes = sizes;
	}

	public int getPositionInJson() {
		return positionInJson;
	}

	public void setPositionInJson(int positionInJson) {
		this.positionInJson = positionInJson;
	}

	public boolean isPreload() {
		return preload;
	}

	public void setPreload(boolean preload) {
		this.preload = preload;
	}

	/**
	 * Explicit sizes are copied into new AdSize objects with the same width and height. When sizes
	 * is null, id must be non-null, since a switch on a null String throws NullPointerException.
	 * An id outside the listed cases returns null.
	 */
	public AdSize[] getSizes() {
		//Sizes given in the json file override the defaults of the type
		AdSize[] adSizes = null;
		
		if(sizes != null) {
			adSizes = new AdSize[sizes.length];
			for(int i = 0; i < sizes.length; i++)
				adSizes[i] = new AdSize(sizes[i].getWidth(),
									sizes[i].getHeight());
		} else {
			switch(id) {
				case UEAdUnitTypes.DFP_ADUNIT_BANNER_LIST:
				case UEAdUnitTypes.DFP_ADUNIT_BANNER_DETAIL:
				case UEAdUnitTypes.DFP_ADUNIT_BANNER_AUTOPROMO_DETAIL:
				case UEAdUnitTypes.DFP_ADUNIT_BANNER_AUTOPROMO_LIST:
					// Returns the shared static array itself, not a copy, so callers must not
					// modify its entries.
					adSizes = UEAdUnitTypes.DEFAULT_BANNER_SIZES;
					break;
				case UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_LIST:
				case UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_DETAIL:
					adSizes = UEAdUnitTypes.DEFAULT_STATIC_NODFP_SIZES;
					break;
				case UEAdUnitTypes.DFP_ADUNIT_ROBA_DETAIL:
				case UEAdUnitTypes.DFP_ADUNIT_ROBA_LIST:
				case UEAdUnitTypes.DFP_ADUNIT_FOTOGALERIA:
					adSizes = UEAdUnitTypes.DEFAULT_ROBA_SIZES;
					break;
				case UEAdUnitTypes.DFP_ADUNIT_ROBA_AUTOPROMO_LIST:
				case UEAdUnitTypes.DFP_ADUNIT_ROBA_AUTOPROMO_DETAIL:
					adSizes = UEAdUnitTypes.DEFAULT_ROBA_AUTOPROMO_SIZES;
					break;
			}
		}
		return adSizes;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}



	/**
	 * Order is fixed and mirrored by the Parcel constructor: four strings, four ints, preload as a
	 * single byte, then the params and sizes arrays.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(adUnitId);
		dest.writeString(urlAds);
		dest.writeString(adUnitFacebookId);
		dest.writeInt(position);
		dest.writeInt(positionInJson);
		dest.writeInt(timeGap);
		dest.writeInt(delay);
		dest.writeByte(preload ? (byte) 1 : (byte) 0);
		dest.writeParcelableArray(params, flags);
		dest.writeParcelableArray(sizes, flags);
	}
	
	public static final Parcelable.Creator<UEAdItem> CREATOR = new Parcelable.Creator<UEAdItem>() {
		public UEAdItem createFromParcel(Parcel in) {
			return new UEAdItem(in);
		}

		public UEAdItem[] newArray(int size) {
			return new UEAdItem[size];
		}
	};
	
	/**
	 * readParcelableArray yields Parcelable[], so Arrays.copyOf retypes each array into its
	 * concrete element type. A null array stays null, matching a null field on the writing side.
	 */
	private UEAdItem(Parcel in) {
		id = in.readString();
		adUnitId = in.readString();
		urlAds = in.readString();
		adUnitFacebookId = in.readString();
		position = in.readInt();
		positionInJson = in.readInt();
		timeGap = in.readInt();
		delay = in.readInt();
		preload = (in.readByte() != 0);
		Parcelable[] parcelables = in.readParcelableArray(UEAdParam.class.getClassLoader());
		if(parcelables != null)
			params = Arrays.copyOf(parcelables, parcelables.length, UEAdParam[].class);
		
		parcelables = in.readParcelableArray(UEAdParam.class.getClassLoader());
		if(parcelables != null)
			sizes = Arrays.copyOf(parcelables, parcelables.length, UEAdSize[].class);
	}

	/**
	 * True when id equals any entry of UEDFPStructureContainer.TYPE_LIST_ARRAY; id must be
	 * non-null.
	 */
	public boolean isListType() {
		for(int i = 0, size = UEDFPStructureContainer.TYPE_LIST_ARRAY.length; i < size ; ++i)
			if(id.equals(UEDFPStructureContainer.TYPE_LIST_ARRAY[i]))
				return true;
		return false;
	}

	public boolean isCustom() {
		return position == DEFAULT_CUSTOM_POSITION;
	}

}
