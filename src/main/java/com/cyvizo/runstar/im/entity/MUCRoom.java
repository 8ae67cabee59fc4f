/*
 * Serializable description of an activity group chat room, holding its id, creator, start and end
 * time, address, subject, remark and user limit, all as Strings. The eight-argument constructor
 * assigns each field in parameter order. The no-argument constructor leaves every field null for
 * filling through setters.
 */
package com.cyvizo.runstar.im.entity;

import java.io.Serializable;

/**
 * 描述：活动群聊聊天室
 */
public class MUCRoom implements Serializable {

    private static final long serialVersionUID = 1L;

	/**
	 * 聊天室ID
	 */
	private String roomID;

	/**
	 * 聊天室创建者
	 */
	private String creator;

	/**
	 * 活动开始时间
	 */
	private String startDate;

	/**
	 * 活动结束时间
	 */
	private String endDate;

	/**
	 * 活动地址
	 */
	private String activityAddress;

	/**
	 * 活动主题
	 */
	private String activitySubject;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 最大用户数
	 */
	private String maxUsers;

    public MUCRoom(){

    }

    /**
     * All arguments are positional Strings, so swapping startDate and endDate at a call site
     * compiles without error; keep call sites in this order.
     */
    public MUCRoom(String roomID,String creator,String startDate,String endDate,String activityAddress,String activitySubject,String remark,String maxUsers){
        this.roomID=roomID;
        this.creator=creator;
        this.startDate=startDate;
        this.endDate=endDate;
        this.activityAddress=activityAddress;
        this.activitySubject=activitySubject;
        this.remark=remark;
        this.maxUsers=maxUsers;

    }

	/**
	 * roomID is a String here, unlike the long roomID in MUCInfo.
	 */
	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String rooomID) {
		this.roomID = rooomID;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setActivityAddress(String activityAddress) {

		this.activityAddress = activityAddress;
	}

	public String getActivitySubject() {
		return activitySubject;
	}

	public void setActivitySubject(String activitySubject) {
		this.activitySubject = activitySubject;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * maxUsers is a String, so any numeric check or arithmetic needs parsing by the caller.
	 */
	public String getMaxUsers() {
		return maxUsers;
	}

	public void setMaxUsers(String maxUsers) {
		this.maxUsers = maxUsers;
	}

}
