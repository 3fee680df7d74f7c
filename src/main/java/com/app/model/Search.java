/*
 * One recommended member in search results: their profile, a flag where 1 means already greeted, a
 * photo count and label strings. Only the profile and the greeting flag have setters, so they are
 * the values that can be replaced after loading.
 */
package com.app.model;

import java.util.ArrayList;

/**
 * 推荐会员
 */
public class Search {
	private UserBase userBase;
	/** 是否打过招呼 1:是 */
	private int isSayHello;
	/** 照片数 */
	private int imgCount;
	/** 标签 */
	private ArrayList<String> listLabel;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

	public int getImgCount() {
		return imgCount;
	}

	public ArrayList<String> getListLabel() {
		return listLabel;
	}
}
