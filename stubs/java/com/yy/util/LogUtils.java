// Stand-in for the maker's base library (com.yy), which can't be had: logging, on when BaseApplication.isLogDebug().
package com.yy.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "YY";
	/** BaseApplication.onCreate 设为 isLogDebug() */
	public static boolean DEBUG = false;

	public static void d(Object msg) {
		d(TAG, msg);
	}

	public static void d(String tag, Object msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void e(Object msg) {
		e(TAG, msg);
	}

	public static void e(String tag, Object msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable t) {
		if (DEBUG) Log.e(TAG, "", t);
	}

	public static void i(Object msg) {
		i(TAG, msg);
	}

	public static void i(String tag, Object msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void v(Object msg) {
		v(TAG, msg);
	}

	public static void v(String tag, Object msg) {
		if (DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void w(Object msg) {
		w(TAG, msg);
	}

	public static void w(String tag, Object msg) {
		if (DEBUG) Log.w(tag, String.valueOf(msg));
	}
}
