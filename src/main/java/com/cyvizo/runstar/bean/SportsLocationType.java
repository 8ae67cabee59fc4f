package com.cyvizo.runstar.bean;

import java.io.Serializable;

/**
 * A sport location type of the 702 list (id, name and the image whose name, without its
 * extension, is the drawable key).
 */
public class SportsLocationType implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String imageName;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}
}
