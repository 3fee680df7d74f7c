/*
 * The tab number is set once in the constructor and only read afterwards.
 */
package com.app.event;

/**
 * 列表回到顶部，type为TAB序号
 */
public class EventScrollTop {
	private int type;

	public EventScrollTop(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
