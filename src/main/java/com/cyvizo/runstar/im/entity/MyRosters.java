/*
 * Groups roster entries into three lists, bothRoster, fromRoster and toRoster, plus a rosterType
 * string, and passes them across components as a Parcelable. writeToParcel writes rosterType and
 * then the three lists with writeTypedList. CREATOR reads them back in that same order using
 * MyRoster.CREATOR and assigns them to a new instance. getNotBothRoster combines the two one-way
 * lists.
 */
package com.cyvizo.runstar.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyRosters implements Parcelable {
    String rosterType;
    /**
     * The lists start empty, but the setters accept any list. getNotBothRoster requires fromRoster
     * and toRoster to be non-null.
     */
    ArrayList<MyRoster> bothRoster =new ArrayList<MyRoster>();
    ArrayList<MyRoster> fromRoster =new ArrayList<MyRoster>();
    ArrayList<MyRoster> toRoster =new ArrayList<MyRoster>();

    /**
     * 获取单向好友（from 和 to）
     */
    public ArrayList<MyRoster> getNotBothRoster(){
        // Builds a fresh list on each call, with the from entries first and then the to entries,
        // so adding to the result leaves the stored lists unchanged while the MyRoster objects
        // themselves are shared. With 2 from and 3 to entries it returns 5.
        ArrayList<MyRoster> myRosters=new ArrayList<MyRoster>();
        myRosters.addAll(getFromRoster());
        myRosters.addAll(getToRoster());
        return myRosters;
    }

    public String getRosterType() {
        return rosterType;
    }

    public void setRosterType(String rosterType) {
        this.rosterType = rosterType;
    }

    public ArrayList<MyRoster> getBothRoster() {
        return bothRoster;
    }

    public void setBothRoster(ArrayList <MyRoster> bothRoster) {
        this.bothRoster = bothRoster;
    }

    public ArrayList<MyRoster> getFromRoster() {
        return fromRoster;
    }

    public void setFromRoster(ArrayList<MyRoster> fromRoster) {
        this.fromRoster = fromRoster;
    }

    public ArrayList<MyRoster> getToRoster() {
        return toRoster;
    }

    public void setToRoster(ArrayList<MyRoster> toRoster) {
        this.toRoster = toRoster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rosterType);
        dest.writeTypedList(this.bothRoster);
        dest.writeTypedList(this.fromRoster);
        dest.writeTypedList(this.toRoster);
    }

    public static final Creator<MyRosters> CREATOR = new Creator<MyRosters>() {
        @Override
        public MyRosters createFromParcel(Parcel source) {
            // Read in the same order as writeToParcel
            String rosterType=source.readString();
            ArrayList<MyRoster> bothRoster =new ArrayList<MyRoster>();
            source.readTypedList(bothRoster, MyRoster.CREATOR);
            ArrayList<MyRoster> fromRoster =new ArrayList<MyRoster>();
            source.readTypedList(fromRoster, MyRoster.CREATOR);
            ArrayList<MyRoster> toRoster =new ArrayList<MyRoster>();
            source.readTypedList(toRoster, MyRoster.CREATOR);
            // The empty lists created by the field initializers are replaced by the ones just
            // read.
            MyRosters myRosters=new MyRosters();
            myRosters.bothRoster=bothRoster;
            myRosters.fromRoster=fromRoster;
            myRosters.toRoster=toRoster;
            myRosters.rosterType=rosterType;
            return myRosters;
        }

        @Override
        public MyRosters[] newArray(int size) {
            return new MyRosters[size];
        }
    };
}
