// Stand-in for the maker's base library (com.yy), which can't be had: the shared preferences base.
package com.yy;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

public class BasePreferences {
	private static final String KEY_SCREEN_WIDTH = "screenWidth";
	private static final String KEY_SCREEN_HEIGHT = "screenHeight";
	private static final String KEY_SESSION_ID = "sessionId";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_APP_CRASH = "isAppCrash";
	private static final String KEY_START_FIRST = "isStartFirst";
	private static final String KEY_UMS_PRE_TIME = "umsPreTime";
	private static final String KEY_RING_TONE = "ringTone";
	private static final String KEY_VIBRATE = "newMailVibrate";

	private static BasePreferences instance;

	/** 最后创建的实例(子类创建后即为子类实例) */
	public static BasePreferences getInstance() {
		if (instance == null) {
			new BasePreferences();
		}
		return instance;
	}

	protected BasePreferences() {
		instance = this;
	}

	private SharedPreferences pref() {
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}

	/** 屏幕宽度，未保存时取当前屏幕并保存 */
	public int getScreenWidth() {
		int w = pref().getInt(KEY_SCREEN_WIDTH, 0);
		if (w == 0) {
			saveScreenSize();
			w = pref().getInt(KEY_SCREEN_WIDTH, 0);
		}
		return w;
	}

	public int getScreenHeight() {
		int h = pref().getInt(KEY_SCREEN_HEIGHT, 0);
		if (h == 0) {
			saveScreenSize();
			h = pref().getInt(KEY_SCREEN_HEIGHT, 0);
		}
		return h;
	}

	private void saveScreenSize() {
		DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
		pref().edit().putInt(KEY_SCREEN_WIDTH, dm.widthPixels).putInt(KEY_SCREEN_HEIGHT, dm.heightPixels).commit();
	}

	public String getSessionId() {
		return pref().getString(KEY_SESSION_ID, "");
	}

	public boolean setSessionId(String sessionId) {
		return pref().edit().putString(KEY_SESSION_ID, sessionId).commit();
	}

	public String getUserId() {
		return pref().getString(KEY_USER_ID, "");
	}

	public boolean setUserId(String userId) {
		return pref().edit().putString(KEY_USER_ID, userId).commit();
	}

	/** 性别，未保存时为-1 */
	public int getGender() {
		return pref().getInt(KEY_GENDER, -1);
	}

	public boolean setGender(int gender) {
		return pref().edit().putInt(KEY_GENDER, gender).commit();
	}

	public boolean isAppCrash() {
		return pref().getBoolean(KEY_APP_CRASH, false);
	}

	public boolean setAppCrash(boolean isAppCrash) {
		return pref().edit().putBoolean(KEY_APP_CRASH, isAppCrash).commit();
	}

	/** 是否第一次启动，默认是 */
	public boolean isStartFirst() {
		return pref().getBoolean(KEY_START_FIRST, true);
	}

	public boolean setStartFirst(boolean isStartFirst) {
		return pref().edit().putBoolean(KEY_START_FIRST, isStartFirst).commit();
	}

	/** 统计：上次会话结束时间 */
	public boolean setUmsPreTime(String time) {
		return pref().edit().putString(KEY_UMS_PRE_TIME, time).commit();
	}

	public boolean isRingTone() {
		return pref().getBoolean(KEY_RING_TONE, true);
	}

	public boolean setRingTone(boolean isRingTone) {
		return pref().edit().putBoolean(KEY_RING_TONE, isRingTone).commit();
	}

	public boolean isNewMailVibrate() {
		return pref().getBoolean(KEY_VIBRATE, true);
	}

	public boolean setNewMailVibrate(boolean isNewMailVibrate) {
		return pref().edit().putBoolean(KEY_VIBRATE, isNewMailVibrate).commit();
	}
}
