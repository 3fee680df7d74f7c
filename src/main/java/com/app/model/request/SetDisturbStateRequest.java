/*
 * Holds a do-not-disturb setting change as a type code plus an on/off flag.
 */
package com.app.model.request;

public class SetDisturbStateRequest {
	/** 免打扰类型 */
	private int type;
	/** 是否开启 1:开启 0:关闭 */
	private int isOpen;

	/**
	 * Both values are stored unchecked; isOpen is meant to be 1 or 0.
	 */
	public SetDisturbStateRequest(int type, int isOpen) {
		this.type = type;
		this.isOpen = isOpen;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
}
