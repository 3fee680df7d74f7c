/*
 * Message about a tweet, holding a time string, the tweet's text and its images, all exposed
 * read-only.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态消息
 */
public class TweetMsg implements Serializable {
	private static final long serialVersionUID = -1012261929069792990L;
	/** 时间 */
	private String time;
	/** 动态内容 */
	private String tweetText;
	/** 图片 */
	private ArrayList<Image> listImage;

	public String getTime() {
		return time;
	}

	public String getTweetText() {
		return tweetText;
	}

	public ArrayList<Image> getListImage() {
		return listImage;
	}
}
