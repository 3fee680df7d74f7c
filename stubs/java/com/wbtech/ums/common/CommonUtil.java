// Stand-in for the UMS analytics SDK (com.wbtech.ums), which no registry serves: its time helper.
package com.wbtech.ums.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
