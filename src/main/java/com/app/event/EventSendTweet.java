/*
 * Holds a type code chosen by the sender and read back through getType.
 */
package com.app.event;

/**
 * 发表动态成功，type为2时只刷新官方话题
 */
public class EventSendTweet {
	private int type;

	public EventSendTweet(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
