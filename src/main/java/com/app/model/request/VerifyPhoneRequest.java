/*
 * Holds a phone number, a verification code and a command for binding or unbinding that number.
 */
package com.app.model.request;

public class VerifyPhoneRequest {
	/** 手机号 */
	private String phone;
	/** 验证码 */
	private String code;
	/** 操作 0:绑定 1:解绑 */
	private int cmd;

	/**
	 * cmd is stored unchecked, so values other than 0 and 1 are kept as given.
	 */
	public VerifyPhoneRequest(String phone, String code, int cmd) {
		this.phone = phone;
		this.code = code;
		this.cmd = cmd;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
}
