/*
 * Plain holder for one region (province, city or district) built from database rows or JSON items;
 * toString shows only code, name and pcode, and parent and pcode are only ever read here.
 */
package com.cyvizo.runstar.util.city;

public class Area {
	private String id;
	private String code;
	private String name;
	private Area parent;
	private String pcode;

	public Area getParent() {
		return parent;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Area [code=").append(code).append(", name=").append(name).append(", pcode=").append(pcode).append("]");
		return sb.toString();
	}

}
