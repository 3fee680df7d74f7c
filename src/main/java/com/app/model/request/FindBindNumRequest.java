/*
 * Request carrying one phone number, set in the constructor or replaced through its setter.
 */
package com.app.model.request;

public class FindBindNumRequest {
	/** 手机号 */
	private String phone;

	public FindBindNumRequest(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
