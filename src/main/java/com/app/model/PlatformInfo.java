/*
 * Carries the app, device and network description that accompanies requests. All thirteen values
 * are fixed by the single constructor and exposed only through getters, so a changed value needs a
 * new instance. Screen size and network type are ints, and every other value is a String.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 平台信息，随请求发送
 */
public class PlatformInfo implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5120392316735270118L;
	/** 版本号 */
	private String version;
	/** 渠道号 */
	private String fid;
	/** 平台类型 3:android */
	private String platform;
	/** 产品号 */
	private String product;
	/** 机型 */
	private String phonetype;
	/** 设备ID */
	private String pid;
	/** 屏幕宽 */
	private int w;
	/** 屏幕高 */
	private int h;
	/** 系统版本 */
	private String systemVersion;
	/** 网络类型 */
	private int netType;
	/** IMSI */
	private String imsi;
	/** 本机IP */
	private String mobileIP;
	/** 发布日期 */
	private String release;

	/**
	 * The argument order must match exactly. Eleven parameters are Strings and w and h are
	 * adjacent ints, so swapped arguments still compile and go unnoticed.
	 */
	public PlatformInfo(String version, String fid, String platform, String product, String phonetype, String pid, int w, int h, String systemVersion, int netType, String imsi, String mobileIP, String release) {
		this.version = version;
		this.fid = fid;
		this.platform = platform;
		this.product = product;
		this.phonetype = phonetype;
		this.pid = pid;
		this.w = w;
		this.h = h;
		this.systemVersion = systemVersion;
		this.netType = netType;
		this.imsi = imsi;
		this.mobileIP = mobileIP;
		this.release = release;
	}

	public String getVersion() {
		return version;
	}

	public String getFid() {
		return fid;
	}

	public String getPlatform() {
		return platform;
	}

	public String getProduct() {
		return product;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public String getPid() {
		return pid;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public int getNetType() {
		return netType;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMobileIP() {
		return mobileIP;
	}

	public String getRelease() {
		return release;
	}
}
