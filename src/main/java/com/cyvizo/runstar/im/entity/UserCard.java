/*
 * Holds a user's profile card for passing between screens by Java serialization, with plain
 * getters and setters. Age and rosterType have getters but no setters here.
 */
package com.cyvizo.runstar.im.entity;

import java.io.Serializable;

/**
 * A user's profile card: JID, nickname, sex (0 男, 1 女), age, email, address, specialities
 * (comma-separated) and whether the user is already in the roster.
 */
public class UserCard implements Serializable {
	/**
	 * Changing this value stops cards serialized under the old value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String jid;
	private String nickName;
	private int sex;
	private int age;
	private String email;
	private String address;
	private String speciality;
	/**
	 * Defaults to false on a new card, just as sex and age default to 0, which the class comment
	 * reads as 男.
	 */
	private boolean rosterType;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public boolean isRosterType() {
		return rosterType;
	}
}
