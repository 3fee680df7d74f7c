// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: settings and this device's token.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * XG tokens come from its server; here a random UUID is stored instead.
 */
public class XGPushConfig {
	private static final String PREFS = "xg_push";
	private static final String KEY_TOKEN = "token";
	private static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}

	static boolean isDebug() {
		return debug;
	}

	/** 本设备的 token，第一次取时生成并保存 */
	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = sp.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
