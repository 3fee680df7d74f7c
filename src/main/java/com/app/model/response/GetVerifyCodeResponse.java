/*
 * Carries only a message string, with no success flag of its own.
 */
package com.app.model.response;

public class GetVerifyCodeResponse {
	/** 提示信息 */
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
