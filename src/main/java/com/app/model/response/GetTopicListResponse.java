/*
 * Holds the returned topics as a list; it is null until its setter runs.
 */
package com.app.model.response;

import com.app.model.Topic;

import java.util.ArrayList;

public class GetTopicListResponse {
	/** 话题列表 */
	private ArrayList<Topic> topicList;

	public ArrayList<Topic> getTopicList() {
		return topicList;
	}

	public void setTopicList(ArrayList<Topic> topicList) {
		this.topicList = topicList;
	}
}
