/*
 * Holds a province, city and district, each as an ID and a name, set one part at a time through
 * setters.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 地区
 */
public class Area implements Serializable {
	private static final long serialVersionUID = -4246123609069247951L;
	/** 省ID */
	private int provinceId;
	/** 省名称 */
	private String provinceName;
	/** 市ID */
	private int cityId;
	/** 市名称 */
	private String cityName;
	/** 区县ID */
	private int areaId;
	/** 区县名称 */
	private String areaName;

	public int getProvinceId() {
		return provinceId;
	}

	/**
	 * IDs and names are set separately, so nothing keeps a province ID matching its name.
	 */
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * An ID never set stays 0, the int default.
	 */
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
