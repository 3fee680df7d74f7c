/*
 * Reports a push-service registration: the user ID, device token, a state type, a push ID and a
 * background value. Here background is a String, unlike the int flag in GetPushMsgRequest.
 */
package com.app.model.request;

public class RecordXGRegisterRequest {
	/** 用户ID */
	private String userId;
	/** 信鸽设备token */
	private String token;
	/** 状态类型 */
	private int type;
	/** 推送ID */
	private String pushId;
	/** 是否后台 */
	private String background;

	/**
	 * Four of the five parameters are Strings, so userId, token, pushId and background can be
	 * swapped without a compile error.
	 */
	public RecordXGRegisterRequest(String userId, String token, int type, String pushId, String background) {
		this.userId = userId;
		this.token = token;
		this.type = type;
		this.pushId = pushId;
		this.background = background;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
}
