/*
 * Serializable menu entry pairing a string value with a string key and an int key. A fixed
 * serialVersionUID keeps previously serialized instances readable as long as the fields stay
 * compatible.
 */
package com.cyvizo.runstar.bean;

import java.io.Serializable;

public class NavMenuData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String  value;
	private int intkey;

	public NavMenuData(){}
	/**
	 * intkey stays 0.
	 */
	public NavMenuData(String key, String value) {
	
		this.key = key;
		this.value = value;
	}

	public NavMenuData(String key,String value, int intkey) {
		this.key = key;
		this.intkey = intkey;
		this.value = value;
	}

	/**
	 * key stays null. Only the value and the int key are set.
	 */
	public NavMenuData( String value, int intkey) {
		this.intkey = intkey;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getIntkey() {
		return intkey;
	}
	public void setIntkey(int intkey) {
		this.intkey = intkey;
	}
	
	
	
	
}
