/*
 * Third-party login request with an openId, gender and nickname. UserBase documents gender 0 as
 * male and 1 as female, and nothing here restricts the value.
 */
package com.app.model.request;

public class QQLoginRequest {
	/** QQ openId */
	private String openId;
	/** 性别 */
	private int gender;
	/** 昵称 */
	private String nickName;

	public QQLoginRequest(String openId, int gender, String nickName) {
		this.openId = openId;
		this.gender = gender;
		this.nickName = nickName;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
