/*
 * Holds one answer given during a numbered run of questions: a tag, the answer ID, the member ID
 * and the question's position.
 */
package com.app.model.request;

public class SendRegQaAnswerRequest {
	/** 问题标签 */
	private String tag;
	/** 答案ID */
	private int answerId;
	/** 会员ID */
	private String memberId;
	/** 第几题，从1开始 */
	private int page;

	/**
	 * Stores all four values unchecked; page counts from 1, so the first question is page 1 and
	 * the third is page 3.
	 */
	public SendRegQaAnswerRequest(String tag, int answerId, String memberId, int page) {
		this.tag = tag;
		this.answerId = answerId;
		this.memberId = memberId;
		this.page = page;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
