// Stand-in for the maker's base library (com.yy), which can't be had: the auth value added to web URLs.
package com.yy.util;

import com.yy.BasePreferences;

public class AuthUtils {
	/** 当前会话标识，未登录时为空 */
	public static String getAuth() {
		return BasePreferences.getInstance().getSessionId();
	}
}
