/*
 * One selectable answer, identified by an int ID and holding its text; QaQuestion keeps a list of
 * these.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 问题的答案
 */
public class QaAnswer implements Serializable {
	private static final long serialVersionUID = 2544393531602280572L;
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
