/*
 * Holds the question ID, the chosen answer's ID and the other user's ID for submitting one answer.
 */
package com.app.model.request;

public class SendQaAnswerRequest {
	/** 问题ID */
	private String questionId;
	/** 答案ID */
	private int answerId;
	/** 对方用户ID */
	private String toUserId;

	/**
	 * The two IDs are strings stored as given and may be null; the answer ID is an int and so
	 * always has a value.
	 */
	public SendQaAnswerRequest(String questionId, int answerId, String toUserId) {
		this.questionId = questionId;
		this.answerId = answerId;
		this.toUserId = toUserId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
}
