/*
 * Server-supplied limits for the greeting dialog: an on/off flag where only 1 means show, a daily
 * cap on showings and a minimum spacing between two showings.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 打招呼弹窗配置
 */
public class PopupCfg implements Serializable {
	private static final long serialVersionUID = 731241642586166176L;
	/** 是否弹出 1:是 */
	private int isShowSayHelloDialog;
	/** 每天最多弹出次数 */
	private int maxSayHelloCount;
	/** 两次弹出间隔 */
	private int showPopupInterval;

	/**
	 * The int default 0 reads as off, so a config missing this field never shows the dialog.
	 */
	public int getIsShowSayHelloDialog() {
		return isShowSayHelloDialog;
	}

	public int getMaxSayHelloCount() {
		return maxSayHelloCount;
	}

	public int getShowPopupInterval() {
		return showPopupInterval;
	}
}
