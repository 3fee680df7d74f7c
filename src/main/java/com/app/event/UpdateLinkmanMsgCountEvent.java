/*
 * Carries one unread count as a plain int, set once and read via getMsgCount.
 */
package com.app.event;

/**
 * 圈子好友新动态未读数
 */
public class UpdateLinkmanMsgCountEvent {
	private int msgCount;

	public UpdateLinkmanMsgCountEvent(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getMsgCount() {
		return msgCount;
	}
}
