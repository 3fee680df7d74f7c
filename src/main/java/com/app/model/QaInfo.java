/*
 * Question asked at registration, with the asker's ID and avatar, the question text, a tag and a
 * list of Answer objects.
 */
package com.app.model;

import java.util.ArrayList;

/**
 * 注册问答
 */
public class QaInfo {
	/** 提问会员ID */
	private String uid;
	/** 头像 */
	private String headUrl;
	/** 问题 */
	private String question;
	/** 标签 */
	private String tag;
	/** 答案 */
	private ArrayList<Answer> listAnswer;

	public String getUid() {
		return uid;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getQuestion() {
		return question;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Returns the stored list itself, so edits made by a caller change this object.
	 */
	public ArrayList<Answer> getListAnswer() {
		return listAnswer;
	}
}
