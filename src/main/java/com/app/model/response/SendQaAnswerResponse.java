/*
 * Reports an answer submission's outcome and carries both users' answers in a HaveAnswer object.
 * It is Serializable with a fixed serialVersionUID, so a non-null HaveAnswer must itself be
 * Serializable for an instance to serialize.
 */
package com.app.model.response;

import com.app.model.HaveAnswer;

import java.io.Serializable;

public class SendQaAnswerResponse implements Serializable {
	private static final long serialVersionUID = 3688902091623264545L;
	/** 是否成功 1:成功 0:失败 */
	private int isSucceed;
	/** 提示信息 */
	private String msg;
	/** 双方的回答 */
	private HaveAnswer haveAnswer;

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

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}
}
