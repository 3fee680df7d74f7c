/*
 * Pairs a change flag with a target tab index; both are fixed at construction and read back
 * unchanged.
 */
package com.app.event;

/**
 * 切换到消息页的某个TAB，index为-1时不切换TAB
 */
public class ChangePersanolLetterTabEvent {
	private boolean isChange;
	private int index;

	public ChangePersanolLetterTabEvent(boolean isChange, int index) {
		this.isChange = isChange;
		this.index = index;
	}

	public boolean getIsChange() {
		return isChange;
	}

	public int getIndex() {
		return index;
	}
}
