/*
 * Request naming the other user whose question-and-answer messages are wanted.
 */
package com.app.model.request;

public class GetMsgQARequest {
	/** 对方用户ID */
	private String uid;

	public GetMsgQARequest(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
