/*
 * Holds a list of post IDs and a list of their authors' IDs for one like-count update.
 */
package com.app.model.request;

import java.util.ArrayList;

public class UpdatePraiseNumRequest {
	/** 动态ID列表 */
	private ArrayList<String> listTweetId;
	/** 动态发布者ID列表 */
	private ArrayList<String> listUid;

	/**
	 * Both lists are kept by reference, not copied, and nothing here checks that they have the
	 * same length.
	 */
	public UpdatePraiseNumRequest(ArrayList<String> listTweetId, ArrayList<String> listUid) {
		this.listTweetId = listTweetId;
		this.listUid = listUid;
	}

	public ArrayList<String> getListTweetId() {
		return listTweetId;
	}

	public void setListTweetId(ArrayList<String> listTweetId) {
		this.listTweetId = listTweetId;
	}

	public ArrayList<String> getListUid() {
		return listUid;
	}

	public void setListUid(ArrayList<String> listUid) {
		this.listUid = listUid;
	}
}
