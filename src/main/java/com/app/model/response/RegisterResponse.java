/*
 * Carries the data returned after registration. This includes the session token and id, the
 * registered User, a list of UserBase entries, recall tags, name lists, an introduce template, a
 * recommend URL, an unread count and several int switches. Every field is read and written only
 * through its matching getter and setter, which pass values and references straight through with
 * no checks or conversion.
 */
package com.app.model.response;

import com.app.model.User;
import com.app.model.UserBase;

import java.util.ArrayList;

public class RegisterResponse {
	private int isShowOneYuanDialog;//是否显示"一元"活动
	/**
	 * Set to 0 explicitly, which matches the int default. A reply that never sets it therefore
	 * reads as 0, like the other int switches.
	 */
	private int isQaSwitch=0;
	private String regTime;
	private int isAppDirectFlag; //是否有app类型的引导渠道,  1：有 0:没有
	private String token;//登陆成功后的token，用于用户以后的操作
	private String sessionId;
	/**
	 * The setters keep the passed User and list references as they are. The getters hand back
	 * those same objects, so a caller's later changes to a list show up here too.
	 */
	private User user;
	private ArrayList<UserBase> listUser;
	private ArrayList<String> recallTags;//召回标签
	private String introduceTemplate;
	/**
	 * Int flag with no explicit default, so it reads 0 until it is set.
	 */
	private int isInterceptSteps2 ;
	private ArrayList<String> listName;
	private int isShowTweetMsg;//是否接收新版本的动态消息
	private String recommendUrl;
	private int friendMsgUnreadNum;//圈子好友新动态未读数
	
	
	public int getIsAppDirectFlag() {
		return isAppDirectFlag;
	}
	/**
	 * The parameter name differs in case from the field, but the value is stored unchanged.
	 */
	public void setIsAppDirectFlag(int isappDirectFlag) {
		this.isAppDirectFlag = isappDirectFlag;
	}
	public String getRegTime() {
		// Kept as a String exactly as given, and never parsed into a date here.
		return regTime;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public int getIsQaSwitch() {
		return isQaSwitch;
	}
	public void setIsQaSwitch(int isQaSwitch) {
		this.isQaSwitch = isQaSwitch;
	}
	public ArrayList<UserBase> getListUser() {
		return listUser;
	}
	public void setListUser(ArrayList<UserBase> listUser) {
		this.listUser = listUser;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public ArrayList<String> getRecallTags() {
		return recallTags;
	}
	public void setRecallTags(ArrayList<String> recallTags) {
		this.recallTags = recallTags;
	}
	public String getIntroduceTemplate() {
		return introduceTemplate;
	}
	public void setIntroduceTemplate(String introduceTemplate) {
		this.introduceTemplate = introduceTemplate;
	}
	public int getIsInterceptSteps2() {
		return isInterceptSteps2;
	}
	public void setIsInterceptSteps2(int isInterceptSteps2) {
		this.isInterceptSteps2 = isInterceptSteps2;
	}
	public int getIsShowOneYuanDialog() {
		return isShowOneYuanDialog;
	}
	public void setIsShowOneYuanDialog(int isShowOneYuanDialog) {
		this.isShowOneYuanDialog = isShowOneYuanDialog;
	}
	public ArrayList<String> getListName() {
		return listName;
	}
	public void setListName(ArrayList<String> listName) {
		this.listName = listName;
	}
	public int getIsShowTweetMsg() {
		return isShowTweetMsg;
	}
	public void setIsShowTweetMsg(int isShowTweetMsg) {
		this.isShowTweetMsg = isShowTweetMsg;
	}
	public String getRecommendUrl() {
		return recommendUrl;
	}
	public void setRecommendUrl(String recommendUrl) {
		this.recommendUrl = recommendUrl;
	}
	/**
	 * A plain int with no range check. A negative value would be stored and returned as is.
	 */
	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}
	public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
		this.friendMsgUnreadNum = friendMsgUnreadNum;
	}
	
}
