/*
 * Request body for commenting on a tweet. It names the tweet's author and ID, the comment text and
 * the user being replied to. All four values come from the constructor and each has a setter, so
 * one instance can be changed and reused.
 */
package com.app.model.request;

public class CommentTweetRequest {
	/** 动态发布者ID */
	private String tweetUserId;
	/** 动态ID */
	private String tweetId;
	/** 评论内容 */
	private String content;
	/** 回复对象ID */
	private String replyUserId;

	/**
	 * The order is author ID, tweet ID, text, reply target. All are Strings, so swapped arguments
	 * still compile.
	 */
	public CommentTweetRequest(String tweetUserId, String tweetId, String content, String replyUserId) {
		this.tweetUserId = tweetUserId;
		this.tweetId = tweetId;
		this.content = content;
		this.replyUserId = replyUserId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}
}
