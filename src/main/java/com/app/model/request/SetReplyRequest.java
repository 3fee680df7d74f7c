/*
 * Describes a voice reply upload and builds its HTTP form parameters once, in the constructor. The
 * type, duration and size are added as string values and the stream under the key file with a
 * generated name, and getParams hands back that prebuilt set.
 */
package com.app.model.request;

import com.yy.util.net.HttpRequestParams;

import java.io.InputStream;

public class SetReplyRequest {
	/** 语音类型 */
	private int type;
	/** 语音时长(秒) */
	private long time;
	/** 文件大小 */
	private long size;
	/** 文件流 */
	private InputStream file;
	/** 文件后缀名 */
	private String suffix;
	private HttpRequestParams params;

	public SetReplyRequest(int type, long time, InputStream file, String suffix, long size) {
		this.type = type;
		this.time = time;
		this.file = file;
		this.suffix = suffix;
		this.size = size;
		params = new HttpRequestParams();
		params.put("type", String.valueOf(type));
		params.put("time", String.valueOf(time));
		params.put("size", String.valueOf(size));
		// The file name is the current time in milliseconds, a dot and the suffix, so a clock
		// reading of 12345 with suffix amr gives 12345.amr.
		params.put("file", file, String.valueOf(System.currentTimeMillis()) + "." + suffix);
	}

	/**
	 * Returns the set built at construction; setters called later change the fields but do not
	 * rebuild what this returns.
	 */
	public HttpRequestParams getParams() {
		return params;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public InputStream getFile() {
		return file;
	}

	public void setFile(InputStream file) {
		this.file = file;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
