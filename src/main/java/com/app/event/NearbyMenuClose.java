/*
 * Carries one close flag, set at construction and read through isClose.
 */
package com.app.event;

/**
 * 关闭头条菜单
 */
public class NearbyMenuClose {
	private boolean isClose;

	public NearbyMenuClose(boolean isClose) {
		this.isClose = isClose;
	}

	public boolean isClose() {
		return isClose;
	}
}
