/*
 * Unparcels NoteReplyInfosSave objects and sizes typed arrays by calling the class's protected
 * Parcel constructor.
 */
package com.cyvizo.runstar.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteReplyInfosSaveCreator implements Parcelable.Creator<NoteReplyInfosSave> {
    @Override
    public NoteReplyInfosSave createFromParcel(Parcel in) {
        return new NoteReplyInfosSave(in);
    }

    @Override
    public NoteReplyInfosSave[] newArray(int size) {
        return new NoteReplyInfosSave[size];
    }
}
