/*
 * Bundles what a tap on a feed item's comment control produced: a show flag, the tapped View, the
 * Tweet, its list position and its screen y coordinate, all fixed at construction.
 */
package com.app.event;

import android.view.View;
import com.app.model.Tweet;

/**
 * 点击动态的评论，y为条目在屏幕上的纵坐标
 */
public class NewThingItemEvent {
	private boolean isShow;
	private View view;
	private Tweet tweet;
	private int position;
	private int y;

	public NewThingItemEvent(boolean isShow, View view, Tweet tweet, int position, int y) {
		this.isShow = isShow;
		this.view = view;
		this.tweet = tweet;
		this.position = position;
		this.y = y;
	}

	public boolean isShow() {
		return isShow;
	}

	public View getView() {
		return view;
	}

	public Tweet getTweet() {
		return tweet;
	}

	public int getY() {
		return y;
	}
}
