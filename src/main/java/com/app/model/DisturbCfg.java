/*
 * Holds five independent anti-disturb switches as ints, each with a matching getter and setter, so
 * each switch can be read or changed on its own.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 防骚扰配置，1代表打开，0代表关闭
 */
public class DisturbCfg implements Serializable {
	private static final long serialVersionUID = 216188038293672974L;
	/** 招呼信 */
	private int helloLetter;
	/** 无头像 */
	private int noHeadImg;
	/** 异地 */
	private int diffProvinces;
	/** 年龄不符 */
	private int noConformAge;
	/** 未身份认证 */
	private int noVerifyIdentity;

	public int getHelloLetter() {
		return helloLetter;
	}

	/**
	 * Stores the value as given; nothing limits it to 1 or 0.
	 */
	public void setHelloLetter(int helloLetter) {
		this.helloLetter = helloLetter;
	}

	public int getNoHeadImg() {
		return noHeadImg;
	}

	public void setNoHeadImg(int noHeadImg) {
		this.noHeadImg = noHeadImg;
	}

	public int getDiffProvinces() {
		return diffProvinces;
	}

	/**
	 * Like the other setters, any int is accepted, so a value other than 1 or 0 is kept as is.
	 */
	public void setDiffProvinces(int diffProvinces) {
		this.diffProvinces = diffProvinces;
	}

	public int getNoConformAge() {
		return noConformAge;
	}

	public void setNoConformAge(int noConformAge) {
		this.noConformAge = noConformAge;
	}

	public int getNoVerifyIdentity() {
		return noVerifyIdentity;
	}

	public void setNoVerifyIdentity(int noVerifyIdentity) {
		this.noVerifyIdentity = noVerifyIdentity;
	}
}
