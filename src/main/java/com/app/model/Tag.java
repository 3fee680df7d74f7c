/*
 * Tag holding only its display text; Tweet carries one as its label.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 标签
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = -4478660494749800538L;
	private String text;

	public String getText() {
		return text;
	}
}
