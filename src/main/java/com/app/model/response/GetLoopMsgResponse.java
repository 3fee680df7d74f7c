/*
 * Carries one polling result: the last message's time and box ID, unread counts, a list of message
 * boxes, and the fields of a single push item such as its type, code, title, text, target URL,
 * icon URL, sender and a new-reply message. Each field is independent and stays 0 or null if never
 * set.
 */
package com.app.model.response;

import com.app.model.MsgBox;
import com.app.model.NewReplyMsg;
import com.app.model.UserBase;

import java.util.ArrayList;

public class GetLoopMsgResponse {
	/** 最后一条信息的时间 */
	private String lastTime;
	/** 最后一条信息消息盒子id */
	private String lastMsgBoxId;
	/** 动态消息未读数 */
	private int tweetMsgUnreadNum;
	/** 圈子好友新动态未读数，-1为不提示 */
	private int friendMsgUnreadNum;
	/** 消息盒子列表 */
	private ArrayList<MsgBox> listMsgBox;
	/** 推送类型 */
	private int type;
	/** 新回复消息 */
	private NewReplyMsg newReplyMsg;
	/** 推送内容 */
	private String text;
	/** 推送标题 */
	private String title;
	/** 跳转地址 */
	private String url;
	/** 发送者 */
	private UserBase userBase;
	/** 推送代码 */
	private int code;
	/** 消息类型 */
	private int msgType;
	/** 图标地址 */
	private String iconUrl;

	/**
	 * lastTime is kept as a string, so ordering or comparing times needs parsing by the caller.
	 */
	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getLastMsgBoxId() {
		return lastMsgBoxId;
	}

	public void setLastMsgBoxId(String lastMsgBoxId) {
		this.lastMsgBoxId = lastMsgBoxId;
	}

	public int getTweetMsgUnreadNum() {
		return tweetMsgUnreadNum;
	}

	public void setTweetMsgUnreadNum(int tweetMsgUnreadNum) {
		this.tweetMsgUnreadNum = tweetMsgUnreadNum;
	}

	/**
	 * Callers must handle -1 before treating this as a count: a test of count > 0 is false for
	 * both 0 and -1, but adding it to another count of 3 would give 2.
	 */
	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}

	public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
		this.friendMsgUnreadNum = friendMsgUnreadNum;
	}

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}

	public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
		this.listMsgBox = listMsgBox;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public NewReplyMsg getNewReplyMsg() {
		return newReplyMsg;
	}

	public void setNewReplyMsg(NewReplyMsg newReplyMsg) {
		this.newReplyMsg = newReplyMsg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	/**
	 * code, type and msgType are three separate ints with no named constants in this class.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
