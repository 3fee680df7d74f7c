/*
 * Carries the ID of the feed item to remove, fixed at construction.
 */
package com.app.event;

/**
 * 删除某一条动态
 */
public class EventDeteltComment {
	private String tweetId;

	public EventDeteltComment(String tweetId) {
		this.tweetId = tweetId;
	}

	public String getTweetId() {
		return tweetId;
	}
}
