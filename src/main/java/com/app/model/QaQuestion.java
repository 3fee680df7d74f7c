/*
 * Question with a String ID, text and type, plus its list of QaAnswer choices; Tweet embeds one.
 * Both classes are Serializable, so a question and its answers can be serialized together.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问题
 */
public class QaQuestion implements Serializable {
	private static final long serialVersionUID = -20779479101722679L;
	/** 问题ID */
	private String id;
	/** 问题内容 */
	private String text;
	/** 问题类型 */
	private String type;
	/** 答案 */
	private ArrayList<QaAnswer> listQaAnswer;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public ArrayList<QaAnswer> getListQaAnswer() {
		return listQaAnswer;
	}
}
