/*
 * Builds the multipart parameters for an image upload at construction. getParams and
 * getHttpRequestParams return that same object.
 */
package com.app.model.request;

import com.yy.util.net.HttpRequestParams;

import java.io.InputStream;

public class UploadImgRequest {
	private HttpRequestParams params = null;
	/** 图片类型，传入1时按3提交 */
	private int isMain;
	/** 文件流  */
	private InputStream file;
	/** 文件后缀名 */
	private String fileName;
	
	public UploadImgRequest(int isMain, InputStream file, String fileName) {
		// An isMain of 1 is sent as 3 and other values pass through unchanged, e.g. 2 stays 2.
		this.isMain = isMain == 1 ? 3 :isMain;
		this.file = file;
		this.fileName = fileName;
		if(params == null){
			params = new HttpRequestParams();
		}
		params.put("isMain", String.valueOf(this.isMain));
		// The part name is the current epoch milliseconds, a dot and fileName. fileName therefore
		// acts as the bare suffix: "jpg" gives a name of the millisecond count followed by ".jpg".
		params.put("file", file, String.valueOf(System.currentTimeMillis()) + "." + fileName);
	}
	
	public int getIsMain() {
		return isMain;
	}
	/**
	 * Setters change only the fields; params already holds the values taken at construction, so
	 * later changes are not sent.
	 */
	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}
	public InputStream getFile() {
		return file;
	}
	public void setFile(InputStream file) {
		this.file = file;
	}

	public HttpRequestParams getParams() {
		return params;
	}

	public void setParams(HttpRequestParams params) {
		this.params = params;
	}
	
	/**
	 * 获取请求参数
	 * @return
	 */
	public HttpRequestParams getHttpRequestParams() {
		return params;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
