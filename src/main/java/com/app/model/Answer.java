/*
 * Holds one answer's numeric ID and text, exposed only through getters.
 */
package com.app.model;

/**
 * 注册问答的答案
 */
public class Answer {
	/** 答案ID */
	private int id;
	/** 答案内容 */
	private String text;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
