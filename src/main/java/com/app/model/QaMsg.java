/*
 * One question-and-answer message from a user, either text or voice as chosen by type. For voice
 * messages, audioUrl and auidoTime describe the clip. Getter names follow the field spellings,
 * such as getAuidoTime and getqHit.
 */
package com.app.model;

/**
 * 问答消息
 */
public class QaMsg {
	private UserBase userBase;
	/** 1:文本 2:语音 */
	private int type;
	/** 内容 */
	private String msg;
	/** 时间 */
	private String time;
	/** 语音地址 */
	private String audioUrl;
	/** 语音时长 */
	private long auidoTime;
	/** 提示 */
	private String qHit;

	public UserBase getUserBase() {
		return userBase;
	}

	public int getType() {
		return type;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public long getAuidoTime() {
		return auidoTime;
	}

	public String getqHit() {
		return qHit;
	}
}
