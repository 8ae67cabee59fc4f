/*
 * Holds one shared string in an instance created on first use; getValue returns "" until a
 * non-null value is set.
 */
package com.cyvizo.runstar.util;

public class SingletonValue {
	public static SingletonValue instance;
	
	private String value;
	public static SingletonValue getInstance() {
		if (instance == null) {
			instance = new SingletonValue();
		}
		return instance;
	}
	private SingletonValue() {}
	
	public String getValue() {
		return value == null ? "" : value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
