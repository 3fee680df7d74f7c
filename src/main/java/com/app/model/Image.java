/*
 * Describes one picture by full and thumbnail URLs plus a type code; all three are read-only
 * through getters.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 图片
 */
public class Image implements Serializable {
	private static final long serialVersionUID = -2949629799872838822L;
	/** 原图地址 */
	private String imageUrl;
	/** 缩略图地址 */
	private String thumbnailUrl;
	/** 图片类型，10为默认头像 */
	private int isMain;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public int getIsMain() {
		return isMain;
	}
}
