/*
 * Holds a list of message boxes together with the time and box ID of the last message and an
 * unread count for friends' new posts.
 */
package com.app.model.response;

import com.app.model.MsgBox;

import java.util.ArrayList;

public class GetMsgBoxListResponse {
	/** 最后一条信息的时间 */
	private String lastTime;
	/** 最后一条信息消息盒子id */
	private String lastMsgBoxId;
	/** 圈子好友新动态未读数 */
	private int friendMsgUnreadNum;
	/** 消息盒子列表 */
	private ArrayList<MsgBox> listMsgBox;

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

	/**
	 * This count reads 0 until set, the same value as having nothing unread.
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
}
