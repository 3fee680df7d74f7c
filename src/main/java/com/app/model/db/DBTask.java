/*
 * Per-day task record mapped to the SQLite table yy_db_task, with the login time string as its
 * key. It counts dialogs shown, exits and whether the exit recommendation was seen, and keeps the
 * last greeting time. Counters start at 0 and are updated through setters.
 */
package com.app.model.db;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;

/**
 * 每天的任务状态，按登录时间保存
 */
@Table(name = "yy_db_task")
public class DBTask {
	/** 登录时间 */
	@Id(column = "loginTime")
	private String loginTime;
	/** 今天打招呼数 */
	private int showSayHelloDialogCount;
	/** 上次打招呼时间 */
	private String lastSayHelloTime;
	/** 退出次数 */
	private int exitTimes;
	/** 是否看过退出推荐 1:是 */
	private int isSeeAgain;

	/**
	 * Leaves loginTime null, and loginTime has no setter, so a record meant to be keyed by a day
	 * must use the other constructor.
	 */
	public DBTask() {
	}

	/**
	 * Two records built with the same loginTime share a key, so only one row per login time is
	 * kept.
	 */
	public DBTask(String loginTime) {
		this.loginTime = loginTime;
	}

	public int getShowSayHelloDialogCount() {
		return showSayHelloDialogCount;
	}

	public void setShowSayHelloDialogCount(int showSayHelloDialogCount) {
		this.showSayHelloDialogCount = showSayHelloDialogCount;
	}

	public String getLastSayHelloTime() {
		return lastSayHelloTime;
	}

	public void setLastSayHelloTime(String lastSayHelloTime) {
		this.lastSayHelloTime = lastSayHelloTime;
	}

	public int getExitTimes() {
		return exitTimes;
	}

	public void setExitTimes(int exitTimes) {
		this.exitTimes = exitTimes;
	}

	public int getIsSeeAgain() {
		return isSeeAgain;
	}

	public void setIsSeeAgain(int isSeeAgain) {
		this.isSeeAgain = isSeeAgain;
	}
}
