package com.cyvizo.runstar.bean;

import java.io.Serializable;

/**
 * An area of the 703 list, cached as it comes (id, name, code).
 */
public class SportsPlaceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String code;
}
