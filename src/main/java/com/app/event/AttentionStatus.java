/*
 * Holds one user's ID, fixed at construction and only read afterwards.
 */
package com.app.event;

/**
 * 关注或者加好友
 */
public class AttentionStatus {
	private String userID;

	public AttentionStatus(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}
}
