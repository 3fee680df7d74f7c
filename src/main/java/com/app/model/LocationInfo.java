/*
 * Captures one location fix in a single constructor that copies every argument into a field; the
 * object is fixed once built.
 */
package com.app.model;

/**
 * 定位信息，上传给服务器
 */
public class LocationInfo {
	/** 详细地址 */
	private String addrStr;
	private String province;
	private String city;
	private String cityCode;
	/** 区县 */
	private String district;
	private String street;
	private String streetNumber;
	/** 纬度 */
	private double latitude;
	/** 经度 */
	private double longitude;
	/** 精度半径（米） */
	private float radius;
	/** 运营商 */
	private int operators;
	/** 定位类型 */
	private int locType;
	/** 网络定位类型 */
	private String networkLocationType;

	/**
	 * Arguments are positional and several share the String type, so swapping, say, province and
	 * city still compiles; latitude comes before longitude.
	 */
	public LocationInfo(String addrStr, String province, String city, String cityCode, String district, String street,
			String streetNumber, double latitude, double longitude, float radius, int operators, int locType,
			String networkLocationType) {
		this.addrStr = addrStr;
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.operators = operators;
		this.locType = locType;
		this.networkLocationType = networkLocationType;
	}
}
