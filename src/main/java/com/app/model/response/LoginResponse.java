package com.app.model.response;

import com.app.model.User;

public class LoginResponse {
	/** 登陆成功后的token，用于用户以后的操作 */
	private String token;
	private String sessionId;
	/** 当前用户 */
	private User user;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
