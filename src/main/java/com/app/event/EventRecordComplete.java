/*
 * Bundles a finished recording's file path, file ID, length and end mode into public fields set by
 * one constructor.
 */
package com.app.event;

/**
 * 录音完成，auto为true表示到时自动结束
 */
public class EventRecordComplete {
	public String filePath;
	public String fileId;
	public int timeLength;
	public boolean auto;

	public EventRecordComplete(String filePath, String fileId, int timeLength, boolean auto) {
		this.filePath = filePath;
		this.fileId = fileId;
		this.timeLength = timeLength;
		this.auto = auto;
	}
}
