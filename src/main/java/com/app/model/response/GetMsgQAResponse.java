/*
 * Describes the state of a QA conversation: the messages so far, the answers that can be chosen,
 * whether a reply is allowed, the writing card count, and hint texts plus a payment URL.
 */
package com.app.model.response;

import com.app.model.QaMsg;

import java.util.ArrayList;

public class GetMsgQAResponse {
	/** QA消息列表 */
	private ArrayList<QaMsg> listQaMsg;
	/** 付费地址 */
	private String payUrl;
	/** 是否可回复 1:是 */
	private int isReply;
	/** 可选回答 */
	private ArrayList<String> listAnswer;
	/** 等待回复提示 */
	private String waitHit;
	/** 写信卡数量 */
	private int writeCardCount;
	/** 回复提示 */
	private String replyHint;

	public ArrayList<QaMsg> getListQaMsg() {
		return listQaMsg;
	}

	public void setListQaMsg(ArrayList<QaMsg> listQaMsg) {
		this.listQaMsg = listQaMsg;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	/**
	 * Only the value 1 is given a meaning; an unset field reads 0, not 1.
	 */
	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public ArrayList<String> getListAnswer() {
		return listAnswer;
	}

	public void setListAnswer(ArrayList<String> listAnswer) {
		this.listAnswer = listAnswer;
	}

	/**
	 * The field is named waitHit, while the matching hint in the send-answer response is
	 * waitReplyHint; code reading both must use each name as it stands.
	 */
	public String getWaitHit() {
		return waitHit;
	}

	public void setWaitHit(String waitHit) {
		this.waitHit = waitHit;
	}

	public int getWriteCardCount() {
		return writeCardCount;
	}

	public void setWriteCardCount(int writeCardCount) {
		this.writeCardCount = writeCardCount;
	}

	public String getReplyHint() {
		return replyHint;
	}

	public void setReplyHint(String replyHint) {
		this.replyHint = replyHint;
	}
}
