/*
 * Carries a tapped feed item and its list position, both set once in the constructor and only read
 * afterwards.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 动态列表点击关注（打招呼）
 */
public class AttentionClickEvent {
	private Tweet tweet;
	private int position;

	public AttentionClickEvent(Tweet tweet, int position) {
		this.tweet = tweet;
		this.position = position;
	}

	public Tweet getTweet() {
		return tweet;
	}

	public int getPosition() {
		return position;
	}
}
