/*
 * Groups the UEAdItem entries for one ad type id and ad unit id, with lookups by array index, by
 * position, or by the custom-position marker. Index lookups for params and position check bounds
 * and nulls, returning null or -1 instead of throwing. It parcels the ids, an item count and the
 * items array, and the Parcel constructor reads them back in that order.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UEAdUnit implements Parcelable {	
	private String id;
	
	private String adUnitId;
	
	private UEAdItem[] items;

	public UEAdUnit() {}

	public Bundle getParams(int index) {
		return items != null && index >= 0 && index < items.length && items[index] != null ? items[index].getParams() : null;
	}
	
	public int getPosition(int index) {
		return items != null && index >= 0 && index < items.length && items[index] != null ? items[index].getPosition() : -1;
	}

	/**
	 * Returns one position per item in array order, or null when items is null; every item must be
	 * non-null.
	 */
	public Integer[] getPositionsList() {
		Integer[] integers = null;
		if (items != null) {
			int nPositions = items.length;
			integers = new Integer[nPositions];
			for (int i = 0; i < nPositions; ++i) {
				integers[i] = items[i].getPosition();
			}
		}
		return integers;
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

	public UEAdItem[] getItems() {
		return items;
	}
	
	/**
	 * Always returns an array, empty when items is null or no item has DEFAULT_CUSTOM_POSITION.
	 */
	public UEAdItem[] getCustomItems() {
		List<UEAdItem> result = new ArrayList<UEAdItem>();
		if(items != null) {
			for(UEAdItem item: items)
				if(item.getPosition() == UEAdItem.DEFAULT_CUSTOM_POSITION)
					result.add(item);
		}
		return result.toArray(new UEAdItem[result.size()]);
	}
	
	/**
	 * Unlike getParams and getPosition, there is no bounds or null check here: a bad index or null
	 * items throws.
	 */
	public UEAdItem getItem(int index) {
		return items[index];
	}
	
	/**
	 * Returns the first item whose position matches, so later items with a duplicate position are
	 * never found; null when none match.
	 */
	public UEAdItem getItemWithPosition(int position) {
		if (items != null) {
			for (int i = 0; i < items.length; ++i) {
				if (items[i].getPosition() == position) {
					return items[i];
				}
			}
		}
		return null;
	}

	public void setItems(UEAdItem[] items) {
		this.items = items;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(adUnitId);
		dest.writeInt(items != null ? items.length : 0);
		dest.writeParcelableArray(items, flags);
	}
	
	public static final Parcelable.Creator<UEAdUnit> CREATOR = new Parcelable.Creator<UEAdUnit>() {
		public UEAdUnit createFromParcel(Parcel in) {
			return new UEAdUnit(in);
		}

		public UEAdUnit[] newArray(int size) {
			return new UEAdUnit[size];
		}
	};

	private UEAdUnit(Parcel in) {
		id = in.readString();
		adUnitId = in.readString();
		// item count written ahead of the array
		in.readInt();
		Parcelable[] parcelables = in.readParcelableArray(UEAdItem.class.getClassLoader());
		if(parcelables != null)
			items = Arrays.copyOf(parcelables, parcelables.length, UEAdItem[].class);
	}

	/**
	 * Checks id against a fixed set of six type ids, unlike UEAdItem.isListType, which uses
	 * TYPE_LIST_ARRAY. id must be non-null.
	 */
	public boolean isListType() {
		return id.equals(UEAdUnitTypes.DFP_ADUNIT_BANNER_LIST) || id.equals(UEAdUnitTypes.DFP_ADUNIT_ROBA_AUTOPROMO_LIST) || 
				id.equals(UEAdUnitTypes.DFP_ADUNIT_ROBA_LIST) || id.equals(UEAdUnitTypes.DFP_ADUNIT_NATIVE_APPINSTALL) ||
				id.equals(UEAdUnitTypes.DFP_ADUNIT_NATIVE_CONTENT) || id.equals(UEAdUnitTypes.DFP_ADUNIT_NATIVE);
	}
    
    /**
     * TextUtils.equals treats two nulls as equal, so a null type matches a unit whose id is null.
     */
    public boolean isThisType( String type){
        return TextUtils.equals(type, id);
    }
}
