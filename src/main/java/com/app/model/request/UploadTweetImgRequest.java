/*
 * Builds the multipart parameters for a tweet image upload at construction. getParams and
 * getHttpRequestParams return that same object.
 */
package com.app.model.request;

import com.yy.util.net.HttpRequestParams;

import java.io.InputStream;

public class UploadTweetImgRequest {
	private HttpRequestParams params = null;
	/** 文件流  */
	private InputStream file;
	/** 文件后缀名 */
	private String fileName;
	
	public UploadTweetImgRequest(InputStream file, String fileName) {
		this.file = file;
		this.fileName = fileName;
		if(params == null){
			params = new HttpRequestParams();
		}
		// The part name is the current epoch milliseconds, a dot and fileName, so fileName acts as
		// the suffix, e.g. "png".
		params.put("file", file, String.valueOf(System.currentTimeMillis()) + "." + fileName);
	}
	
	public InputStream getFile() {
		return file;
	}
	/**
	 * Setters change only the fields; the stream and name already placed in params stay as they
	 * were.
	 */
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
