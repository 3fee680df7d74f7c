// Stand-in for the maker's base library (com.yy), which can't be had: form fields and file parts of an upload request.
package com.yy.util.net;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestParams {
	/** 表单字段 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	/** 文件部分 */
	private final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, InputStream inputStream, String fileName) {
		if (key != null && inputStream != null) {
			fileParams.put(key, new FileWrapper(inputStream, fileName));
		}
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public Map<String, FileWrapper> getFileParams() {
		return fileParams;
	}

	public static class FileWrapper {
		private final InputStream inputStream;
		private final String fileName;

		public FileWrapper(InputStream inputStream, String fileName) {
			this.inputStream = inputStream;
			this.fileName = fileName;
		}

		public InputStream getInputStream() {
			return inputStream;
		}

		public String getFileName() {
			return fileName;
		}
	}
}
