// Stand-in for the UMS analytics SDK (com.wbtech.ums), which no registry serves: calls are accepted and nothing is
// sent anywhere; the fields keep what callers set.
package com.wbtech.ums;

import android.content.Context;

import com.wbtech.ums.common.CommonUtil;

public class UmsAgent {
	/** 是否付费用户 */
	public static int isPay;
	/** 当前页面 */
	public static String currentPage = "";
	/** 上次离开的时间 */
	public static String end_time = "";

	public static void postActivation(Context context, String event) {
	}

	public static void bindUserIdentifier(Context context, String userId) {
	}

	public static void bindSex(Context context, String sex) {
	}

	public static void bindIsRegist(Context context, String isRegist) {
	}

	public static void onCBtn(Context context, String event) {
	}

	public static void onCBtn(Context context, String event, String label) {
	}

	/** 进入页面 */
	public static void onCome(Context context, Object page) {
		currentPage = page.getClass().getSimpleName();
	}

	/** 离开应用 */
	public static void onLeave(Context context) {
		end_time = CommonUtil.getTime();
	}

	public static void onExit(Context context) {
		end_time = CommonUtil.getTime();
	}
}
