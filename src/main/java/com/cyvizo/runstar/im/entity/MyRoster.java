/*
 * Parcelable roster entry for one contact, holding a jid, display name, roster type, online state
 * string and mood. writeToParcel writes the five strings in declaration order, and both the Parcel
 * constructor and readFromParcel read them back in the same order. getName falls back to a name
 * derived from the jid by ImUtils when no name was set.
 */
package com.cyvizo.runstar.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvizo.runstar.im.helper.ImUtils;

public  class MyRoster implements Parcelable{
	private String jid;
	private String name;
	private String rosterType;
	private String onoffline;
	private String mood;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        // Only null triggers the fallback; an empty name is returned as is. The raw field is what
        // gets parceled, so the fallback is recomputed after unparceling rather than stored.
        return (name==null)?ImUtils.getDisplayName(jid):name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public MyRoster(){

    }

    public String getRosterType() {
        return rosterType;
    }

    public void setRosterType(String rosterType) {
        this.rosterType = rosterType;
    }

    public String getOnoffline() {
        return onoffline;
    }

    public void setOnoffline(String onoffline) {
        this.onoffline = onoffline;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public void readFromParcel(Parcel source) {
        this.jid = source.readString();
        this.name = source.readString();
        this.rosterType = source.readString();
        this.onoffline=source.readString();
        this.mood=source.readString();
    }

    public MyRoster(Parcel source){
        this.jid = source.readString();
        this.name = source.readString();
        this.rosterType = source.readString();
        this.onoffline=source.readString();
        this.mood=source.readString();
    }
    /**
     * createFromParcel uses the Parcel constructor. MyRosters and MyRostersAll pass this CREATOR
     * to readTypedList.
     */
    public static final Creator<MyRoster> CREATOR = new Creator<MyRoster>() {
        @Override
        public MyRoster createFromParcel(Parcel source) {
            return new MyRoster(source);
        }

        @Override
        public MyRoster[] newArray(int size) {
            return new MyRoster[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jid);
        dest.writeString(this.name);
        dest.writeString(this.rosterType);
        dest.writeString(this.onoffline);
        dest.writeString(this.mood);
    }
}
