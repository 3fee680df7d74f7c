/*
 * Reports a profile upload with a 1/0 success flag, a message and the updated User.
 */
package com.app.model.response;

import com.app.model.User;

public class UploadMyInfoResponse {
	/** 是否成功 1:成功 0:失败 */
	private int isSucceed;
	/** 提示信息 */
	private String msg;
	/** 更新后的用户 */
	private User user;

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
	 * The user is null until its setter runs, regardless of the success flag.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
