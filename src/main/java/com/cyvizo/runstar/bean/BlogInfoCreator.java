/*
 * Rebuilds BlogInfo objects and typed arrays from a Parcel for the Android unparceling machinery.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BlogInfoCreator implements Parcelable.Creator<BlogInfo> {
    @Override
    public BlogInfo createFromParcel(Parcel in) {
        return new BlogInfo(in);
    }

    @Override
    public BlogInfo[] newArray(int size) {
        return new BlogInfo[size];
    }
}
