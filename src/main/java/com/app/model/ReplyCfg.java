/*
 * Voice-reply settings: a type, a voice URL and three prompt flags. A value of 1 asks,
 * respectively, a user without an avatar, a user with an avatar, or a matchmaker-service user to
 * record voice. Only voiceUrl has a setter, so the URL is the one value callers can replace.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 语音回复配置
 */
public class ReplyCfg implements Serializable {
	private static final long serialVersionUID = -49396345093248989L;
	/** 类型 */
	private int type;
	/** 语音地址 */
	private String voiceUrl;
	/** 无头像时提示录语音 1:是 */
	private int noImgUploadVoice;
	/** 有头像时提示录语音 1:是 */
	private int hasImgUploadVoice;
	/** 红娘用户提示录语音 1:是 */
	private int matchmakerUploadVoice;

	public int getType() {
		return type;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public int getNoImgUploadVoice() {
		return noImgUploadVoice;
	}

	public int getHasImgUploadVoice() {
		return hasImgUploadVoice;
	}

	public int getMatchmakerUploadVoice() {
		return matchmakerUploadVoice;
	}
}
