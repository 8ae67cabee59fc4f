/*
 * Carries one multi-user chat room's details between Android components as a Parcelable.
 * writeToParcel writes thirteen fields in a fixed order. The Parcel constructor used by CREATOR
 * and readFromParcel both read them back in that exact order, so all three must be changed
 * together. getCreator shortens the stored creator through ImUtils for display.
 */
package com.cyvizo.runstar.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvizo.runstar.im.helper.ImUtils;

public class MUCInfo implements Parcelable {
    private String roomName;
    private String naturalName;
    private String roomJID;
    private int count;
    private String address;
    private long roomID;
    private String moderated;
    private long serviceID;
    private String creator;
    private String startDate;
    private String creartorName;
    private int maxUsers;
    private int isvalid;

    public String getAddress() {
        return address;
    }

    public String getNaturalName() {
        return naturalName;
    }

    public int getCount() {
        return count;
    }

    public String getCreartorName() {
        return creartorName;
    }

    public void setCreartorName(String creartorName) {
        this.creartorName = creartorName;
    }

    public void setNaturalName(String naturalName) {
        this.naturalName = naturalName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * serviceID has no setter; it only gets a value when read from a Parcel, and otherwise stays
     * 0.
     */
    public long getServiceID() {
        return serviceID;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public MUCInfo() {
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }


    public String getRoomJID() {
        return roomJID;
    }

    public void setRoomJID(String roomJID) {
        this.roomJID = roomJID;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the layout, and startDate is written last even though it is
        // declared before creartorName. A Parcel carries no field names, so a reader that differs
        // in order or type shifts values into the wrong fields.
        dest.writeString(this.roomName);
        dest.writeString(this.naturalName);
        dest.writeString(this.roomJID);
        dest.writeInt(this.count);
        dest.writeString(this.address);
        dest.writeLong(this.roomID);
        dest.writeString(this.moderated);
        dest.writeLong(this.serviceID);
        dest.writeString(this.creator);
        dest.writeString(this.creartorName);
        dest.writeInt(this.maxUsers);
        dest.writeInt(this.isvalid);
        dest.writeString(this.startDate);
    }

    /**
     * Refills an existing instance in the same sequence as the Parcel constructor, overwriting
     * each of the thirteen fields.
     */
    public void readFromParcel(Parcel source) {
        this.roomName = source.readString();
        this.naturalName = source.readString();
        this.roomJID = source.readString();
        this.count = source.readInt();
        this.address = source.readString();
        this.roomID = source.readLong();
        this.moderated = source.readString();
        this.serviceID = source.readLong();
        this.creator = source.readString();
        this.creartorName = source.readString();
        this.maxUsers = source.readInt();
        this.isvalid = source.readInt();
        this.startDate = source.readString();
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor,
     * and newArray allocates an array of nulls of the requested size.
     */
    public static final Creator<MUCInfo> CREATOR = new Creator<MUCInfo>() {
        @Override
        public MUCInfo createFromParcel(Parcel source) {
            return new MUCInfo(source);
        }

        @Override
        public MUCInfo[] newArray(int size) {
            return new MUCInfo[size];
        }
    };

    /**
     * Same read sequence as readFromParcel, so an edit to either one must be mirrored in the other
     * and in writeToParcel.
     */
    public MUCInfo(Parcel source) {
        this.roomName = source.readString();
        this.naturalName = source.readString();
        this.roomJID = source.readString();
        this.count = source.readInt();
        this.address = source.readString();
        this.roomID = source.readLong();
        this.moderated = source.readString();
        this.serviceID = source.readLong();
        this.creator = source.readString();
        this.creartorName = source.readString();
        this.maxUsers = source.readInt();
        this.isvalid = source.readInt();
        this.startDate = source.readString();

    }

    public String getModerated() {
        return moderated;
    }

    public void setModerated(String moderated) {
        this.moderated = moderated;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public String getCreator() {
        // A null or empty creator returns the placeholder "未知". Otherwise the value is passed
        // through ImUtils.substringBefore with "@".
        if(creator==null||creator.equals("")){
            return "未知";
        }
        return ImUtils.substringBefore(creator, "@");
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Both getCreatorName and getCreartorName read the creartorName field, and both setters write
     * it, so each pair is interchangeable.
     */
    public String getCreatorName() {
        return creartorName;
    }

    public void setCreatorName(String creatorName) {
        this.creartorName = creatorName;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public int getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(int isvalid) {
        this.isvalid = isvalid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

}
