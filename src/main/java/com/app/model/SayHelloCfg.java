/*
 * Holds the greeting text; the class exposes it but never changes it.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 打招呼配置
 */
public class SayHelloCfg implements Serializable {
	private static final long serialVersionUID = 553357979223395909L;
	/** 打招呼内容 */
	private String content;

	public String getContent() {
		return content;
	}
}
