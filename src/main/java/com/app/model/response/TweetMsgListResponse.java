/*
 * Holds a list of post entries for the message box together with the ID of the current post.
 */
package com.app.model.response;

import com.app.model.MsgBoxTweet;

import java.util.ArrayList;

public class TweetMsgListResponse {
	/** 当前动态的msgid */
	private String lastTweetId;
	/** 消息盒子动态列表 */
	private ArrayList<MsgBoxTweet> tweetList;

	/**
	 * The ID is kept as a string and reads null until set.
	 */
	public String getLastTweetId() {
		return lastTweetId;
	}

	public void setLastTweetId(String lastTweetId) {
		this.lastTweetId = lastTweetId;
	}

	public ArrayList<MsgBoxTweet> getTweetList() {
		return tweetList;
	}

	public void setTweetList(ArrayList<MsgBoxTweet> tweetList) {
		this.tweetList = tweetList;
	}
}
