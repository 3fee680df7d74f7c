// Stand-in for the maker's base library (com.yy), which can't be had: app-wide helpers (toasts, meta-data, shortcut, ...).
package com.yy.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.Vibrator;
import android.widget.Toast;

import com.yy.BaseApplication;
import com.yy.BasePreferences;

public class BaseTools {
	/** 内部存储少于此字节数视为已满 */
	private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;
	private static long lastClickTime;

	public static void showToast(final CharSequence text) {
		final Context context = BaseApplication.getInstance();
		if (context == null || text == null) {
			return;
		}
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	public static void showToast(int resId) {
		showToast(BaseApplication.getInstance().getString(resId));
	}

	/** manifest 中 application 的 meta-data，没有时为空串 */
	public static String getMeta(String key) {
		Object value = metaData(key);
		return value == null ? "" : value.toString();
	}

	public static boolean getMetaBoolean(String key) {
		Object value = metaData(key);
		return value != null && Boolean.parseBoolean(value.toString());
	}

	private static Object metaData(String key) {
		Context context = BaseApplication.getInstance();
		if (context == null) {
			return null;
		}
		try {
			Bundle md = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return md == null ? null : md.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int dp2px(float dp) {
		return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 距上次点击不足 interval 毫秒时为 true */
	public static synchronized boolean isFastDoubleClick(long interval) {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < interval;
		lastClickTime = now;
		return fast;
	}

	/** 内部存储是否已满 */
	public static boolean isInternalMemoryFull(Context context, boolean showToast) {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		boolean full = stat.getAvailableBytes() < MIN_FREE_BYTES;
		if (full && showToast) {
			showToast("手机存储空间不足");
		}
		return full;
	}

	public static boolean isRunningForeground() {
		BaseApplication app = BaseApplication.getInstance();
		return app != null && app.isRunningForeground();
	}

	/** 按设置加上铃声、震动 */
	public static void setAlarmParams(Notification notification) {
		BasePreferences pref = BasePreferences.getInstance();
		if (pref.isRingTone()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (pref.isNewMailVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
	}

	/** 桌面图标角标显示未读数 */
	public static void updateShortcut(int count) {
		Context context = BaseApplication.getInstance();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(intent);
	}

	/** 在桌面创建快捷方式 */
	public static void addShortCut(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) {
			return;
		}
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(intent);
	}

	public static void Vibrate(Context context, long milliseconds) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}
}
