/*
 * Read-only text for one dialog: title, body and button label, each with a getter and no setter.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 弹窗文案配置
 */
public class DialogCfg implements Serializable {
	private static final long serialVersionUID = 2033659676861914222L;
	/** 标题 */
	private String title;
	/** 内容 */
	private String text;
	/** 按钮文字 */
	private String btnText;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getBtnText() {
		return btnText;
	}
}
