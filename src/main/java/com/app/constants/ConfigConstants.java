/*
 * Holds the app's server base URLs and the values built from them, choosing one host from the
 * api_host meta-data when the class is first loaded. Static fields initialise in textual order, so
 * URL_HOST must stay above umsUploadUrl, UNINSTALL_DEST_REQ_HOST and UNINSTALL_BROWSER_URL. Those
 * three are built from URL_HOST once, and are not rebuilt if URL_HOST is later reassigned.
 */
package com.app.constants;

import android.text.TextUtils;

import com.app.util.Tools;
import com.yy.util.string.StringUtils;

public class ConfigConstants {

	/**
	 * These are compile-time constants, so they are ready before getHost runs; URL_DEV and
	 * URL_WZ_TEST hold the same string.
	 */
	public static final String URL_PREP = "http://env-prep.example",
			URL_HULU1 = "http://env-one.example",
			URL_HULU2 = "http://env-two.example",
			URL_TEST = "http://env-main.example",
			URL_GZ_TEST = "http://env-gz.example",
			URL_DQ_TEST = "http://env-dq.example",
			URL_UGC_TEST = "http://env-ugc.example",
			URL_WY_TEST = "http://env-wy.example",
			URL_WZ_TEST = "http://env-local.example",
			URL_LM_TEST = "http://env-lm.example",
			URL_DEV = "http://env-local.example",
			URL_YW_TEST = "http://env-yw.example", 
			URL_OFFICAL = "http://env-live.example";

	/**
	 * LOG开关，由 meta-data 中的 logFlag 决定
	 * */
	public static final boolean IS_LOG_DEBUG = isOpenLog();
	/** 是否保存数据库文件到SDcard文件夹下 */
	public static boolean IS_DB_TO_SDCARD = false;
	/** 开启语音引导 */
	public static boolean IS_OPEN_VOIDE_GUIDE = false;
	public static String rootActivityName = "com.app.ui.activity.HomeActivity";
	public static String URL_HOST = getHost();
	public static String umsAppName = "gourdApp", // UMS平台上注册的应用name
			authVersion = "0.1"; // UMS平台上注册的应用版本号
	public static String umsUploadUrl = "" + URL_HOST
			+ "/sys/log" + ".gy" + "?app=" + umsAppName
			+ "&log_version=2.3"; // Log上报的地址
	// 卸载反馈请求的域名地址
	public static String UNINSTALL_DEST_REQ_HOST = StringUtils
			.getHost(URL_HOST);
	// 卸载反馈请求后台的URL
	public static String UNINSTALL_DEST_REQ_URL = "netsend/app/uninstallStat.jsp";
	// 设置卸载后是否显示卸载调查问卷
	public static boolean UNINSTALL_SHOW_BROWSER = false;
	/**
	 * The host and the relative path are joined with a slash between them.
	 */
	public static String UNINSTALL_BROWSER_URL = URL_HOST
			+ "/" + UNINSTALL_DEST_REQ_URL; // 卸载后浏览器打开的URL
	public static String UNINSTALL_DEST_IP = "203.0.113.10"; // 卸载反馈回调IP的获取地址，如无需获取可以为空

	public static String URL_CLIENT_ACTIVATION = "/sys/clientActivation";

	// 根据 meta-data 中的 api_host 选择服务器地址，默认正式地址
	private static String getHost() {
		String key = "api_host";
		String env = Tools.getMeta(key);
		String host = URL_OFFICAL;
		// A null or empty value, or any value not matched below, keeps the live host. Matching is
		// exact and case-sensitive, so Test falls through to URL_OFFICAL.
		if (!TextUtils.isEmpty(env)) {
			if (env.equals("prep")) {
				host = URL_PREP;
			} else if (env.equals("dev")) {
				host = URL_DEV;
			} else if (env.equals("test")) {
				host = URL_TEST;
			} else if (env.equals("gztest")) {
				host = URL_GZ_TEST;
			} else if (env.equals("dqtest")) {
				host = URL_DQ_TEST;
			} else if (env.equals("ugctest")) {
				host = URL_UGC_TEST;
			} else if (env.equals("wytest")) {
				host = URL_WY_TEST;
			} else if (env.equals("hulu2")) {
				host = URL_HULU2;
			} else if (env.equals("hulu1")) {
				host = URL_HULU1;
			}else if( env.equals("wztest")){
				host = URL_WZ_TEST;
			}else if( env.equals("lmtest")){
				host = URL_LM_TEST;
			}
		}
		return host;
	}

	/**
	 * This runs during class initialisation, so IS_LOG_DEBUG stays fixed for the life of the
	 * process.
	 */
	private static boolean isOpenLog() {
		return Tools.getMetaBoolean("logFlag");
	}
}
