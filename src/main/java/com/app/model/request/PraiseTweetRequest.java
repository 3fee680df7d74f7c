/*
 * Request to like a tweet, naming the tweet's author and the tweet ID. Both are Strings given in
 * that order, so swapping them compiles without error.
 */
package com.app.model.request;

public class PraiseTweetRequest {
	/** 动态发布者ID */
	private String tweetUserId;
	/** 动态ID */
	private String tweetId;

	public PraiseTweetRequest(String tweetUserId, String tweetId) {
		this.tweetUserId = tweetUserId;
		this.tweetId = tweetId;
	}

	public String getTweetUserId() {
		return tweetUserId;
	}

	public void setTweetUserId(String tweetUserId) {
		this.tweetUserId = tweetUserId;
	}

	public String getTweetId() {
		return tweetId;
	}

	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}
}
