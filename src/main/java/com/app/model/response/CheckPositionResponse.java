/*
 * Returns the Area resolved for a position check; it is null until its setter runs.
 */
package com.app.model.response;

import com.app.model.Area;

public class CheckPositionResponse {
	/** 定位所在地区 */
	private Area area;

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}
}
