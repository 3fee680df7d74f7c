// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: registration. Nothing is sent anywhere: the token is made on this device.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class XGPushManager {
	/** 注册：把本设备的 token 交给 callback，并通知应用的推送接收器 */
	public static void registerPush(final Context context, final String account, final XGIOperateCallback callback) {
		final String token = XGPushConfig.getToken(context);
		if (XGPushConfig.isDebug()) {
			Log.d("XGPush", "registerPush " + account + " token " + token);
		}
		// Always reports success; XG calls onFail when registration fails.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onSuccess(token, 0);
				}
				Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName());
				intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
				context.sendBroadcast(intent);
			}
		});
	}
}
