/*
 * Passes a roster group through a Parcel. The name is written first, then the member list as a
 * typed list, and CREATOR reads them back in that order.
 */
package com.cyvizo.runstar.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A roster group: its name and its members.
 */
public class MyRosterGroup implements Parcelable {
	private String name;
	private ArrayList<MyRoster> list;

	public MyRosterGroup() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setList(ArrayList<MyRoster> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<MyRosterGroup> CREATOR = new Parcelable.Creator<MyRosterGroup>() {
		@Override
		public MyRosterGroup createFromParcel(Parcel source) {
			MyRosterGroup group = new MyRosterGroup();
			group.name = source.readString();
			// Each member is rebuilt through MyRoster.CREATOR; a list written as null reads back
			// as null.
			group.list = source.createTypedArrayList(MyRoster.CREATOR);
			return group;
		}

		@Override
		public MyRosterGroup[] newArray(int size) {
			return new MyRosterGroup[size];
		}
	};
}
