/*
 * Feed request with a female-first flag, the last tweet ID already loaded, a topic ID and a
 * province ID. topicId is a String, so the all-topics value 0 is passed as the text "0", while
 * Tweet.topicId is an int.
 */
package com.app.model.request;

public class GetTweetListRequest {
	/** 是否女性优先 1:是 0:否 */
	private int femaleFirst;
	/** 最后一条动态ID */
	private String lastTweetId;
	/** 话题ID，0为全部 */
	private String topicId;
	/** 省份ID */
	private int provinceId;

	/**
	 * femaleFirst and provinceId are both ints, and lastTweetId and topicId are both Strings, so
	 * swapping either pair compiles without error.
	 */
	public GetTweetListRequest(int femaleFirst, String lastTweetId, String topicId, int provinceId) {
		this.femaleFirst = femaleFirst;
		this.lastTweetId = lastTweetId;
		this.topicId = topicId;
		this.provinceId = provinceId;
	}

	public int getFemaleFirst() {
		return femaleFirst;
	}

	public void setFemaleFirst(int femaleFirst) {
		this.femaleFirst = femaleFirst;
	}

	public String getLastTweetId() {
		return lastTweetId;
	}

	public void setLastTweetId(String lastTweetId) {
		this.lastTweetId = lastTweetId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
}
