/*
 * Parcelable holder for an area with an id, a name, a parent id and a level, all stored as
 * strings. writeToParcel and the Parcel constructor move the four fields through the parcel, and
 * CREATOR rebuilds instances from it.
 */
package com.velteto.accompanying.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaCity implements Parcelable {
	public String areaId;
	public String areaName;
	public String parentId;
	public String level;
	
	/**
	 * parentId and level stay null here, and they are written to the parcel as null strings.
	 */
	public AreaCity(String areaId, String areaName) {
		this.areaId = areaId;
		this.areaName = areaName;
	}
	
	/**
	 * Reads must follow the order used in writeToParcel, because Parcel fields are positional and
	 * a swap would mix up values.
	 */
	protected AreaCity(Parcel in) {
		areaId = in.readString();
		areaName = in.readString();
		parentId = in.readString();
		level = in.readString();
	}
	
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(areaId);
		dest.writeString(areaName);
		dest.writeString(parentId);
		dest.writeString(level);
	}
	
	@Override public int describeContents() {
		return 0;
	}
	
	public static final Creator<AreaCity> CREATOR = new Creator<AreaCity>() {
		@Override public AreaCity createFromParcel(Parcel in) {
			return new AreaCity(in);
		}
		
		@Override public AreaCity[] newArray(int size) {
			return new AreaCity[size];
		}
	};
}
