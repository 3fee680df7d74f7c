/*
 * Pairs a type code with an option code; both are plain ints set through setters, with no range
 * check.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 喜欢的类型
 */
public class CareAbout implements Serializable {
	private static final long serialVersionUID = -3526149429262175656L;
	/** 类型 */
	private int type;
	/** 选项 */
	private int options;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOptions(int options) {
		this.options = options;
	}
}
