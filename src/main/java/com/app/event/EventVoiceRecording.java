/*
 * Holds one flag, fixed at construction, telling whether recording is in progress.
 */
package com.app.event;

/**
 * 正在录音
 */
public class EventVoiceRecording {
	private boolean isRecording;

	public EventVoiceRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}
}
