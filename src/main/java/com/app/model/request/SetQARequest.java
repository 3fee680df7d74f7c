/*
 * Holds one question and its answer as plain strings to be saved together.
 */
package com.app.model.request;

public class SetQARequest {
	/** 问题 */
	private String question;
	/** 答案 */
	private String answer;

	/**
	 * Stores both strings as given, without trimming or null checks.
	 */
	public SetQARequest(String question, String answer) {
		this.question = question;
		this.answer = answer;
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
