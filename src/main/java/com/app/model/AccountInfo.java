/*
 * Maps one saved login account to the yy_account_info table, with memberId as the annotated key,
 * holding the account, password and a save time string.
 */
package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;

/**
 * 本机登录过的账号
 */
@Table(name = "yy_account_info")
public class AccountInfo {
	/** 用户ID */
	@Id(column = "memberId")
	private String memberId;
	/** 账号 */
	private String account;
	/** 密码 */
	private String password;
	/** 保存时间 yyyy-MM-dd HH:mm:ss */
	private String time;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Accepts any string; the time format is not checked here.
	 */
	public void setTime(String time) {
		this.time = time;
	}
}
