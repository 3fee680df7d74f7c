// Stand-in for the maker's base library (com.yy), which can't be had: what a notification dialog shows.
package com.yy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class YYNotification implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 标题 */
	private String notifTitle;
	/** 内容 */
	private String notifMessage;
	/** 类型，1为不可取消 */
	private int notifType;
	/** 动作名 */
	private String notifActionName;
	/** 按钮文字 */
	private ArrayList<String> listButtonText;
	/** 动作参数 */
	private ArrayList<String> listActionParm;

	public String getNotifTitle() {
		return notifTitle;
	}

	public void setNotifTitle(String notifTitle) {
		this.notifTitle = notifTitle;
	}

	public String getNotifMessage() {
		return notifMessage;
	}

	public void setNotifMessage(String notifMessage) {
		this.notifMessage = notifMessage;
	}

	public int getNotifType() {
		return notifType;
	}

	public void setNotifType(int notifType) {
		this.notifType = notifType;
	}

	public String getNotifActionName() {
		return notifActionName;
	}

	public void setNotifActionName(String notifActionName) {
		this.notifActionName = notifActionName;
	}

	public ArrayList<String> getListButtonText() {
		return listButtonText;
	}

	public void setListButtonText(ArrayList<String> listButtonText) {
		this.listButtonText = listButtonText;
	}

	public ArrayList<String> getListActionParm() {
		return listActionParm;
	}

	public void setListActionParm(ArrayList<String> listActionParm) {
		this.listActionParm = listActionParm;
	}
}
