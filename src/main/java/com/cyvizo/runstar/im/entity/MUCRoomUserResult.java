/*
 * Serializable result of a room-member query: allCount holds a total and mucRoomUsers the returned
 * MUCRoomUser entries.
 */
package com.cyvizo.runstar.im.entity;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 多人聊天室成员获取成功
 */
public class MUCRoomUserResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private long allCount;


    /**
     * Starts null, not empty, so callers of getMucRoomUsers must handle null until setMucRoomUsers
     * runs.
     */
    private LinkedList<MUCRoomUser> mucRoomUsers;

    public long getAllCount() {
        return allCount;
    }

    public void setAllCount(long allCount) {
        this.allCount = allCount;
    }

    public LinkedList<MUCRoomUser> getMucRoomUsers() {
        return mucRoomUsers;
    }

    public void setMucRoomUsers(LinkedList<MUCRoomUser> mucRoomUsers) {
        this.mucRoomUsers = mucRoomUsers;
    }
}
