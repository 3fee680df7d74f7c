/*
 * Reports whether the avatar upload succeeded through a flag fixed at construction.
 */
package com.app.event;

/**
 * 上传头像结果
 */
public class UploadUserImageEvent {
	private boolean isUpload;

	public UploadUserImageEvent(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public boolean isUpload() {
		return isUpload;
	}
}
