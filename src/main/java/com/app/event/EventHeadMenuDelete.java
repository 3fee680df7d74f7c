/*
 * Carries a headline type code in a public, non-final field that any holder can overwrite.
 */
package com.app.event;

/**
 * 删除某个类型的头条
 */
public class EventHeadMenuDelete {
	public int type;

	public EventHeadMenuDelete(int type) {
		this.type = type;
	}
}
