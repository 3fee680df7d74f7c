/*
 * Holds the message ID, title, text and link of one incoming push notification, readable only
 * through getters.
 */
package com.app.model;

/**
 * 信鸽推送内容
 */
public class Push {
	/** 推送消息ID */
	private String pushMsgId;
	/** 标题 */
	private String title;
	/** 内容 */
	private String text;
	/** 链接 */
	private String url;

	public String getPushMsgId() {
		return pushMsgId;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}
