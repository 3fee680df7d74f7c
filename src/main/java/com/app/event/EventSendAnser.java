/*
 * Records whether submitting an answer succeeded, as a flag set at construction.
 */
package com.app.event;

/**
 * 回答问题完成
 */
public class EventSendAnser {
	private boolean isSuccess;

	public EventSendAnser(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
