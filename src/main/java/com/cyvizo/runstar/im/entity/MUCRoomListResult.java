/*
 * Serializable page of chat room results: a total count plus a LinkedList of MUCInfo entries.
 * mucRooms has no setter or initializer, so getMUCRooms returns null unless the field is set by
 * other means.
 */
package com.cyvizo.runstar.im.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class MUCRoomListResult implements Serializable {

    private static final long serialVersionUID = 4556664415471879838L;

    private long allCount;

    public long getAllCount() {
        return allCount;
    }

    public void setAllCount(long allCount) {
        this.allCount = allCount;
    }

    private LinkedList<MUCInfo> mucRooms;

    public LinkedList<MUCInfo> getMUCRooms() {
        return mucRooms;
    }
}
