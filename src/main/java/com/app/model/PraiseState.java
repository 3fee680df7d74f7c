/*
 * Reports one tweet's like state: a flag where 1 means liked, plus the total count held as a long.
 */
package com.app.model;

/**
 * 动态的赞状态
 */
public class PraiseState {
	/** 动态ID */
	private String tweetId;
	/** 是否赞过 1:是 */
	private int isPraise;
	/** 赞数 */
	private long praiseNum;

	public String getTweetId() {
		return tweetId;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public long getPraiseNum() {
		return praiseNum;
	}
}
