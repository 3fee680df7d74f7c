/*
 * Holds what a login returns: the token, a session ID, the current user, a list of users for
 * today's ranking and a flag for showing a service.
 */
package com.app.model.response;

import com.app.model.User;
import com.app.model.UserBase;

import java.util.ArrayList;

public class LoginResponse {
	/** 登陆成功后的token，用于用户以后的操作 */
	private String token;
	/**
	 * sessionId is stored and returned alongside token; the two are separate values and neither is
	 * derived from the other here.
	 */
	private String sessionId;
	/** 当前用户 */
	private User user;
	/** 今日榜单 */
	private ArrayList<UserBase> listUser;
	/** 是否显示红娘服务 1:显示 */
	private int isShowService;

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

	public ArrayList<UserBase> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<UserBase> listUser) {
		this.listUser = listUser;
	}

	public int getIsShowService() {
		return isShowService;
	}

	public void setIsShowService(int isShowService) {
		this.isShowService = isShowService;
	}
}
