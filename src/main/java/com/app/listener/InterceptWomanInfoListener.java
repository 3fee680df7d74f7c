/*
 * Callback through which each step page hands its answer to one setter, switches pages by layout
 * ID, or asks for the upload.
 */
package com.app.listener;

/**
 * 女用户完善资料各步骤页面回调
 */
public interface InterceptWomanInfoListener {
	/** 替换为下一页，id为下一页的布局id */
	void replaceFragment(int id);

	/** 上传资料 */
	void upLoadUserInfo();

	void setNickName(String nickName);

	void setJob(String job);

	void setStature(String stature);

	void setIncome(String income);

	void setHobby(String hobby);

	void setCharacter(String charater);

	void setLikeType(int type);

	void setOption(int option);
}
