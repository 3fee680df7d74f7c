// Stand-in for the maker's base library (com.yy), which can't be had: string helpers.
package com.yy.util.string;

import java.net.URI;

public class StringUtils {
	/** null、空串或只有空白时为 true */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 地址中的主机名，取不到时原样返回 */
	public static String getHost(String url) {
		try {
			String host = new URI(url).getHost();
			return host == null ? url : host;
		} catch (Exception e) {
			return url;
		}
	}
}
