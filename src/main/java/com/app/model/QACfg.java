/*
 * Anti-harassment question settings: two show flags where 1 means enabled, and a question with its
 * answer. isShowQA can only be read here, while the intercept flag, question and answer can also
 * be overwritten by callers.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 问答（防骚扰）配置
 */
public class QACfg implements Serializable {
	private static final long serialVersionUID = 1612291022842829812L;
	/** 是否显示问答 1:是 */
	private int isShowQA;
	/** 是否显示拦截 1:是 */
	private int isShowIntercept;
	/** 问题 */
	private String question;
	/** 答案 */
	private String answer;

	public int getIsShowQA() {
		return isShowQA;
	}

	public int getIsShowIntercept() {
		return isShowIntercept;
	}

	/**
	 * Changes only the intercept flag; isShowQA keeps its loaded value.
	 */
	public void setIsShowIntercept(int isShowIntercept) {
		this.isShowIntercept = isShowIntercept;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
