/*
 * Carries two flags fixed at construction: whether profile data changed and whether an image was
 * uploaded.
 */
package com.app.event;

/**
 * 用户资料已修改
 */
public class ChangeInfoEvent {
	private boolean isChange;
	private boolean isUploadImage;

	public ChangeInfoEvent(boolean isChange, boolean isUploadImage) {
		this.isChange = isChange;
		this.isUploadImage = isUploadImage;
	}

	public boolean getIsChange() {
		return isChange;
	}
}
