/*
 * Holds the recipient ID, content and type for sending one message, all plain strings.
 */
package com.app.model.request;

public class SendMsgRequest {
	/** 接收人ID */
	private String uid;
	/** 信件内容 */
	private String content;
	/** 信件类型 */
	private String type;

	/**
	 * Stores the arguments as given with no checks, so null or empty strings pass through
	 * unchanged.
	 */
	public SendMsgRequest(String uid, String content, String type) {
		this.uid = uid;
		this.content = content;
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
