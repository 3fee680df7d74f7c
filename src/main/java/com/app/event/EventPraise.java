/*
 * Pairs the feed item with a flag saying whether liking it succeeded; both are fixed at
 * construction.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 赞动态的结果
 */
public class EventPraise {
	private Tweet tweet;
	private boolean onSussess;

	public EventPraise(Tweet tweet, boolean onSussess) {
		this.tweet = tweet;
		this.onSussess = onSussess;
	}

	public Tweet getTweet() {
		return tweet;
	}

	public boolean isOnSussess() {
		return onSussess;
	}
}
