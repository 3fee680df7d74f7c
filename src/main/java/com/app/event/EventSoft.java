/*
 * Carries one flag, set at construction, telling whether the soft keyboard is shown.
 */
package com.app.event;

/**
 * 软键盘显示
 */
public class EventSoft {
	private boolean isShow;

	public EventSoft(boolean isShow) {
		this.isShow = isShow;
	}
}
