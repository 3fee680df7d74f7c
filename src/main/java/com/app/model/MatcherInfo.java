/*
 * Holds age and height ranges plus an area, each with its own getter and setter.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 征友条件，0代表不限
 */
public class MatcherInfo implements Serializable {
	private static final long serialVersionUID = 401175366500755013L;
	private int minAge;
	private int maxAge;
	private int minHeight;
	private int maxHeight;
	/** 地区 */
	private Area area;

	public int getMinAge() {
		return minAge;
	}

	/**
	 * Min and max are set separately and never compared, so minAge 30 with maxAge 25 is stored
	 * unchanged.
	 */
	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public Area getArea() {
		return area;
	}

	/**
	 * Stores the Area reference itself, so later changes to that Area show here too.
	 */
	public void setArea(Area area) {
		this.area = area;
	}
}
