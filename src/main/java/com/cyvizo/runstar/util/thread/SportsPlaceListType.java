/*
 * Subclassing TypeToken keeps the generic argument, so getType yields ArrayList<SportsPlaceInfo>
 * for the area response.
 */
package com.cyvizo.runstar.util.thread;

import com.google.gson.reflect.TypeToken;
import com.cyvizo.runstar.bean.SportsPlaceInfo;

import java.util.ArrayList;

class SportsPlaceListType extends TypeToken<ArrayList<SportsPlaceInfo>> {
	final ThreadManager manager;

 	SportsPlaceListType(ThreadManager manager) {
		super();
 		this.manager=manager;
	}
}
