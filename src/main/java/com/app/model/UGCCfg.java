/*
 * Feed settings: a card flag where 1 means cards are present, which callers may overwrite, and the
 * feed poll interval in seconds.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 动态配置
 */
public class UGCCfg implements Serializable {
	private static final long serialVersionUID = 3204772785506770481L;
	/** 是否有卡片 1:是 */
	private int hasCard;
	/** 动态轮询间隔（秒） */
	private long ugcLoopTime;

	public int getHasCard() {
		return hasCard;
	}

	public void setHasCard(int hasCard) {
		this.hasCard = hasCard;
	}

	public long getUgcLoopTime() {
		return ugcLoopTime;
	}
}
