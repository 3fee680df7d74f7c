// Stand-in for the maker's base library (com.yy), which can't be had: leaves the app.
package com.yy.util;

import android.content.Context;

import com.yy.BaseApplication;

public class ExitUtils {
	private final Context context;

	public ExitUtils(Context context) {
		this.context = context;
	}

	/** 关闭应用的所有界面 */
	public void exit(String activityName) {
		LogUtils.d("exit from " + activityName);
		((BaseApplication) context.getApplicationContext()).finishAllActivity();
	}
}
