// Stand-in for the maker's base library (com.yy), which can't be had: posted when the app goes to the foreground or background.
package com.yy.listener;

public class AppRunningStateEvent {
	private final boolean runningForeground;

	public AppRunningStateEvent(boolean runningForeground) {
		this.runningForeground = runningForeground;
	}

	public boolean isRunningForeground() {
		return runningForeground;
	}
}
