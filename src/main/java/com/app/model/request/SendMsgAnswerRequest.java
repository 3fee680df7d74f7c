/*
 * Request that sends a chosen answer to a question to another user: the receiver ID, question text
 * and answer text. All three are Strings in the constructor order uid, question, answer, so a swap
 * compiles without error.
 */
package com.app.model.request;

public class SendMsgAnswerRequest {
	/** 接收人ID */
	private String uid;
	/** QA问题 */
	private String question;
	/** 选中的回答 */
	private String answer;

	public SendMsgAnswerRequest(String uid, String question, String answer) {
		this.uid = uid;
		this.question = question;
		this.answer = answer;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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
