/*
 * Reports a do-not-disturb change with a 1/0 flag and a message, and holds the
 * SetDisturbStateRequest it answers.
 */
package com.app.model.response;

import com.app.model.request.SetDisturbStateRequest;

public class SetDisturbStateResponse {
	/** 是否成功 1:成功 0:失败 */
	private int isSucceed;
	/** 提示信息 */
	private String msg;
	/** 本次请求，回调时带回 */
	private SetDisturbStateRequest request;

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns the request object that was set, so its type and isOpen show which setting this
	 * result is for.
	 */
	public SetDisturbStateRequest getRequest() {
		return request;
	}

	public void setRequest(SetDisturbStateRequest request) {
		this.request = request;
	}
}
