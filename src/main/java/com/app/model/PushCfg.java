/*
 * Push settings: a flag where 1 enables the push service, and the poll interval for tweet messages
 * in seconds, held as a long.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 推送配置
 */
public class PushCfg implements Serializable {
	private static final long serialVersionUID = 2257754166850683280L;
	/** 是否开启信鸽 1:是 */
	private int isOpenXG;
	/** 动态消息轮询间隔（秒） */
	private long tweetMsgTime;

	public int getIsOpenXG() {
		return isOpenXG;
	}

	public long getTweetMsgTime() {
		return tweetMsgTime;
	}
}
