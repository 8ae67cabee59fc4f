// Stand-in for the Baidu location SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a position (radius = accuracy in metres) and,
 * when an address was asked for and found, its address fields. Made by LocationClient only.
 */
public class BDLocation {

	double latitude;
	double longitude;
	float radius;
	String addrStr;
	String province;
	String city;
	String cityCode;
	String district;
	String street;
	String streetNumber;

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
