/*
 * Mutable container for a push message that can carry several payloads at once: display text and
 * link, a sender profile, one message box, a list of message boxes and a new-reply message. Every
 * field has a getter and setter, so callers fill only the parts that apply and leave the rest null
 * or zero.
 */
package com.app.model;

import java.util.ArrayList;

/**
 * 推送消息
 */
public class PushMsg {
	/** 类型 */
	private int type;
	/** 标题 */
	private String title;
	/** 内容 */
	private String text;
	/** 链接 */
	private String url;
	private UserBase userBase;
	private int code;
	private int msgType;
	/** 图标地址 */
	private String iconUrl;
	private MsgBox msgBox;
	private ArrayList<MsgBox> listMsgBox;
	private NewReplyMsg newReplyMsg;

	/**
	 * type and msgType are separate fields; setting one leaves the other unchanged.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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

	public MsgBox getMsgBox() {
		return msgBox;
	}

	public void setMsgBox(MsgBox msgBox) {
		this.msgBox = msgBox;
	}

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show up through
	 * getListMsgBox.
	 */
	public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
		this.listMsgBox = listMsgBox;
	}

	public NewReplyMsg getNewReplyMsg() {
		return newReplyMsg;
	}

	public void setNewReplyMsg(NewReplyMsg newReplyMsg) {
		this.newReplyMsg = newReplyMsg;
	}
}
