// Stand-in for the Baidu navigation SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Stand-in for the Baidu navigation SDK's BNRoutePlanNode: a point of a route (longitude first),
 * with its name and the coordinate system of its numbers.
 */
public class BNRoutePlanNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum CoordinateType {
		GCJ02
	}

	private final double longitude;
	private final double latitude;
	final String name;
	private final String description;
	private final CoordinateType coordinateType;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description,
			CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.description = description;
		this.coordinateType = coordinateType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public CoordinateType getCoordinateType() {
		return coordinateType;
	}
}
