// Stand-in for Baidu location (com.baidu.location), which no registry serves: a location fix, made from Android's
// own Location; there is no address lookup, so the address parts are null.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	/** 网络定位结果 */
	private static final int TypeNetWorkLocation = 161;
	/** GPS定位结果 */
	private static final int TypeGpsLocation = 61;

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final int locType;
	private final String networkLocationType;

	public BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		boolean gps = "gps".equals(location.getProvider());
		locType = gps ? TypeGpsLocation : TypeNetWorkLocation;
		networkLocationType = gps ? null : location.getProvider();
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

	public int getLocType() {
		return locType;
	}

	public String getNetworkLocationType() {
		return networkLocationType;
	}

	public int getOperators() {
		return 0;
	}

	public String getAddrStr() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}
}
