/*
 * Carries one microphone volume reading as a public int, with no range check.
 */
package com.app.event;

/**
 * 录音音量
 */
public class EventRecordMicVol {
	public int micVol;

	public EventRecordMicVol(int micVol) {
		this.micVol = micVol;
	}
}
