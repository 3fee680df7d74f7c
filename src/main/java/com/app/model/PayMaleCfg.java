/*
 * Pairs two DialogCfg settings, one for when a greeting was already sent and one for when it was
 * not; the class only reads them and never sets them.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 付费男用户弹窗配置
 */
public class PayMaleCfg implements Serializable {
	private static final long serialVersionUID = -1571325788844392665L;
	/** 打招呼弹窗 */
	private DialogCfg sayHiDialogCfg;
	/** 未打招呼弹窗 */
	private DialogCfg noSayHiDialogCfg;

	public DialogCfg getSayHiDialogCfg() {
		return sayHiDialogCfg;
	}

	public DialogCfg getNoSayHiDialogCfg() {
		return noSayHiDialogCfg;
	}
}
