/*
 * Identifies the voice file that finished playing by its ID, in a public field.
 */
package com.app.event;

/**
 * 语音播放完成
 */
public class EventPlayStatus {
	public String fileId;

	public EventPlayStatus(String fileId) {
		this.fileId = fileId;
	}
}
