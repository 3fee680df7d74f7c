/*
 * Carries one flag, set at construction, telling whether to show the dialog.
 */
package com.app.event;

/**
 * 女用户语音上传弹窗
 */
public class WomanVoiceUploadDialogEvent {
	private boolean isShow;

	public WomanVoiceUploadDialogEvent(boolean isShow) {
		this.isShow = isShow;
	}
}
