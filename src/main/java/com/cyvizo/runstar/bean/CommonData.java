/*
 * General Parcelable holder with a string key, string value, optional resource id and optional
 * extra string. It is used, for example, as a view tag whose key UserCenterClickListener parses as
 * an integer. The parcel layout writes strKey, strValue, strOther, then resId, and the Parcel
 * constructor reads them back in that order.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonData implements Parcelable {
    private String strKey;
    private String strValue;
    private int resId;
    private  String strOther;

    /**
     * Leaves every string null and resId 0.
     */
    public CommonData() {}
    public CommonData(String strKey, String strValue) {
        this.strKey = strKey;
        this.strValue = strValue;
    }

    /**
     * strOther stays null.
     */
    public CommonData(String strKey, String strValue, int resId) {

        this.strKey = strKey;
        this.strValue = strValue;
        this.resId = resId;
    }

    /**
     * resId stays 0.
     */
    public CommonData(String strKey, String strValue, String strOther) {
        this.strKey = strKey;
        this.strValue = strValue;
        this.strOther = strOther;
    }

    public String getStrKey() {
        return strKey;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public String getStrOther() {
        return strOther;
    }

    public void setStrOther(String strOther) {
        this.strOther = strOther;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order differs from the field declaration order because resId is written last.
        // The Parcel constructor reads in this parcel order, not in declaration order.
        dest.writeString(this.strKey);
        dest.writeString(this.strValue);
        dest.writeString(this.strOther);
        dest.writeInt(this.resId);
    }

    protected CommonData(Parcel in) {
        this.strKey = in.readString();
        this.strValue = in.readString();
        this.strOther = in.readString();
        this.resId = in.readInt();
    }

    public static final Parcelable.Creator<CommonData> CREATOR = new CommonDataCreator();
}
