/*
 * Request for a verification code, holding only the phone number it is for.
 */
package com.app.model.request;

public class GetVerifyCodeRequest {
	/** 手机号 */
	private String phone;

	public GetVerifyCodeRequest(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
