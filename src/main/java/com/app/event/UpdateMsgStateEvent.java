/*
 * Carries one flag, fixed at construction, telling whether message state was updated.
 */
package com.app.event;

/**
 * 消息状态已更新
 */
public class UpdateMsgStateEvent {
	private boolean isUpdate;

	public UpdateMsgStateEvent(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
}
