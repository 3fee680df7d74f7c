/*
 * Plain holder for one tweet-list reply: a list of Tweet objects, a Topic and the id string of the
 * last tweet. Each is read and written through its own getter and setter, with no checks and no
 * defaults beyond null.
 */
package com.app.model.response;

import com.app.model.Topic;
import com.app.model.Tweet;

import java.util.ArrayList;

public class GetTweetListResponse{
	private String lastTweetId;
	private ArrayList<Tweet> tweetList;
	private Topic topic;
	public String getLastTweetId() {
		return lastTweetId;
	}
	public void setLastTweetId(String lastTweetId) {
		this.lastTweetId = lastTweetId;
	}
	public ArrayList<Tweet> getTweetList() {
		return tweetList;
	}
	public void setTweetList(ArrayList<Tweet> tweetList) {
		this.tweetList = tweetList;
	}
	public Topic getTopic() {
		return topic;
	}
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
}
