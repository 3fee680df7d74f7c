/*
 * Carries the Tweet whose like control was tapped and its list position, both fixed at
 * construction.
 */
package com.app.event;

import com.app.model.Tweet;

/**
 * 点击动态的赞
 */
public class NewThingItemPrais {
	private Tweet tweet;
	private int position;

	public NewThingItemPrais(Tweet tweet, int position) {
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
