/*
 * Serializable holder for a list of Location entries that starts as an empty ArrayList;
 * setLocations replaces the list that getNearUsers returns.
 */
package com.cyvizo.runstar.im.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：位置信息
 */
public class LocationInfoResult implements Serializable{

    private static final long serialVersionUID = 1L;
    private List<Location> nearUsers=new ArrayList<Location>();

	public List<Location> getNearUsers() {
		return nearUsers;
	}

	public void setLocations(List<Location> nearUsers) {
		this.nearUsers = nearUsers;
	}

}
