/*
 * Reports a sent answer's outcome with a 1/0 success flag, a message and a waiting-for-reply hint.
 */
package com.app.model.response;

public class SendMsgAnswerResponse {
	/** 是否成功 1:成功 0:失败 */
	private int isSucceed;
	/** 提示信息 */
	private String msg;
	/** 等待回复提示 */
	private String waitReplyHint;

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
	 * This hint is a separate field from the message and is null when unset.
	 */
	public String getWaitReplyHint() {
		return waitReplyHint;
	}

	public void setWaitReplyHint(String waitReplyHint) {
		this.waitReplyHint = waitReplyHint;
	}
}
