/*
 * Pairs the current user's answer with the other person's answer to the same question; both are
 * read-only QaAnswer references.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 双方对同一问题的回答
 */
public class HaveAnswer implements Serializable {
	private static final long serialVersionUID = -4138717442644964599L;
	/** 我的答案 */
	private QaAnswer myAnswer;
	/** 对方的答案 */
	private QaAnswer taAnswer;

	public QaAnswer getMyAnswer() {
		return myAnswer;
	}

	public QaAnswer getTaAnswer() {
		return taAnswer;
	}
}
