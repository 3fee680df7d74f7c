/*
 * Carries one flag, set at construction, telling whether the match criteria changed.
 */
package com.app.event;

/**
 * 征友条件已修改
 */
public class ChangeMatcherEvent {
	private boolean isChange;

	public ChangeMatcherEvent(boolean isChange) {
		this.isChange = isChange;
	}

	public boolean getIsChange() {
		return isChange;
	}
}
