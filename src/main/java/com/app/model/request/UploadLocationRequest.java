/*
 * Wraps one LocationInfo value for a location upload; the object is held by reference, not copied.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class UploadLocationRequest {
	/** 定位信息 */
	private LocationInfo locationInfo;

	public UploadLocationRequest(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
}
