// Stand-in for Baidu location (com.baidu.location), which no registry serves: a location fix, made from Android's
// own Location; the province, city and address come from Android's Geocoder for the fix (null where it has none).
package com.baidu.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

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
	private String addrStr;
	private String province;
	private String city;

	public BDLocation(Geocoder geocoder, Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		boolean gps = "gps".equals(location.getProvider());
		locType = gps ? TypeGpsLocation : TypeNetWorkLocation;
		networkLocationType = gps ? null : location.getProvider();
		try {
			List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
			if (found != null && !found.isEmpty()) {
				addrStr = found.get(0).getAddressLine(0);
				province = found.get(0).getAdminArea();
				city = found.get(0).getLocality();
			}
		} catch (IOException e) {
			// 无网络时没有地址
		}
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
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Always null here, even when the geocoder's Address holds more detail; Baidu's class fills
	 * this and the three getters after it from its own address result.
	 */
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
