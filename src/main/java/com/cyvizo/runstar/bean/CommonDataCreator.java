/*
 * Unparcels CommonData objects and sizes typed arrays for the Parcelable framework.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CommonDataCreator implements Parcelable.Creator<CommonData> {
    @Override
    public CommonData createFromParcel(Parcel in) {
        return new CommonData(in);
    }

    @Override
    public CommonData[] newArray(int size) {
        return new CommonData[size];
    }
}
