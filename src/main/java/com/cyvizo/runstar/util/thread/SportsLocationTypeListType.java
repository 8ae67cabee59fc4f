/*
 * Subclassing TypeToken keeps the generic argument, so getType yields
 * ArrayList<SportsLocationType> for typed JSON parsing.
 */
package com.cyvizo.runstar.util.thread;

import com.google.gson.reflect.TypeToken;
import com.cyvizo.runstar.bean.SportsLocationType;

import java.util.ArrayList;

class SportsLocationTypeListType extends TypeToken<ArrayList<SportsLocationType>> {
	final ThreadManager manager;

 	SportsLocationTypeListType(ThreadManager manager) {
		super();
 		this.manager=manager;
	}
}
