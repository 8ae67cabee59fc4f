/*
 * Unparcels BlogReplys objects and sizes typed arrays. BlogInfo uses it to rebuild its reply list.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BlogReplysCreator implements Parcelable.Creator<BlogReplys> {
    @Override
    public BlogReplys createFromParcel(Parcel in) {
        return new BlogReplys(in);
    }

    @Override
    public BlogReplys[] newArray(int size) {
        return new BlogReplys[size];
    }
}
