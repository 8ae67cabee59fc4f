// Stand-in for the Baidu location SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: what LocationClient is asked for.
 * Only whether an address is wanted changes the stand-in's work: the device's position is
 * reported as the device gives it, whatever the coordinate type and mode.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;

	public LocationClientOption() {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
