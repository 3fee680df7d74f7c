/*
 * Reports a greeting attempt: the target user ID, the row position in the list and a flag for the
 * greeting result, all set once in the constructor.
 */
package com.app.event;

/**
 * 打招呼结果
 */
public class SayHelloEvent {
	private String userId;
	private int position;
	private boolean isSayHello;

	public SayHelloEvent(String userId, int position, boolean isSayHello) {
		this.userId = userId;
		this.position = position;
		this.isSayHello = isSayHello;
	}

	public String getUserId() {
		return userId;
	}

	public int getPosition() {
		return position;
	}

	public boolean isSayHello() {
		return isSayHello;
	}
}
