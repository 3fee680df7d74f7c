/*
 * Reports the result of commenting on a post: a 1/0 success flag, a message, an error type code
 * and a payment URL.
 */
package com.app.model.response;

public class CommentTweetResponse {
	/** 是否成功 1:成功 0:失败 */
	private int isSucceed;
	/** 提示信息 */
	private String msg;
	/** 错误类型 */
	private int errType;
	/** 付费地址 */
	private String payUrl;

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
	 * errType is a plain int code with no named constants in this class.
	 */
	public int getErrType() {
		return errType;
	}

	public void setErrType(int errType) {
		this.errType = errType;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
