/*
 * Represents one recent contact: the user, last contact time and two int flags, of which only the
 * read flag has a setter.
 */
package com.app.model;

/**
 * 最近联系人
 */
public class Contact {
	private UserBase userBase;
	/** 最后联系时间 */
	private String time;
	/** 是否已读 1:已读 */
	private int isRead;
	/** 是否符合征友条件 1:是 */
	private int isConformMatcher;

	public UserBase getUserBase() {
		return userBase;
	}

	public String getTime() {
		return time;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getIsConformMatcher() {
		return isConformMatcher;
	}
}
