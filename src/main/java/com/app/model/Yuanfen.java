/*
 * Match-suggestion entry: a member's profile plus a flag where 1 marks them as recommended.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 缘分会员
 */
public class Yuanfen implements Serializable {
	private static final long serialVersionUID = 704731546603639805L;
	private UserBase userBase;
	/** 是否推荐会员 1:是 */
	private int isRecUser;

	public UserBase getUserBase() {
		return userBase;
	}

	public int getIsRecUser() {
		return isRecUser;
	}
}
