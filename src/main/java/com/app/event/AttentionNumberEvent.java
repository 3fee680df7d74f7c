/*
 * Holds one follow count, fixed at construction and read back unchanged.
 */
package com.app.event;

/**
 * 关注数变化
 */
public class AttentionNumberEvent {
	private int number;

	public AttentionNumberEvent(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}
}
