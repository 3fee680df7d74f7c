// Stand-in for the maker's base library (com.yy), which can't be had: file location constants.
package com.yy.util.file;

public class FileConstants {
	/** 外部存储下应用资源目录(前后带 /) */
	public static final String RESOURCE_DIRECTORY = "/youyuan/";
}
