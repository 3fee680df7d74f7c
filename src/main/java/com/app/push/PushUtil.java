/*
 * Starts XG push registration for the current user when the pushed configuration enables it. Both
 * the current user and the push configuration are read from the application singleton into static
 * fields. The registration callbacks use those fields to report the outcome to the server.
 */
package com.app.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.PushCfg;
import com.app.model.User;
import com.app.model.request.RecordXGRegisterRequest;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.yy.util.LogUtils;

public class PushUtil {
	private static PushCfg pushCfg;

	public static User myself = null;

	/**
	 * Does nothing unless the config exists and its isOpenXG is 1. In that case the current user
	 * must be non-null, because getId() is called on it before and inside the callbacks.
	 */
	public static void TencentXGStart() {
		myself = YYApplication.getInstance().getCurrentUser();
		pushCfg = YYApplication.getInstance().getConfigInfo().getPushCfg();

		if (pushCfg != null && pushCfg.getIsOpenXG() == 1) {
			Context ctx = YYApplication.getInstance();
			XGPushConfig.enableDebug(ctx, true);
			XGPushManager.registerPush(ctx, myself.getId(),
					new XGIOperateCallback() {
						@Override
						public void onSuccess(Object data, int flag) {
							Log.e("TPush", "注册成功，设备token为："
									+ data);

							// Reports status 1 with the token read from XGPushConfig. The failure
							// branch sends the same request with status 0.
							RecordXGRegisterRequest recordXGRegisterRequest = new RecordXGRegisterRequest(
									myself.getId(),
									PushUtil.getTencentXGToken(), 1, "",
									"0");
							RequestApiData.getInstance().recordXGRegister(
									recordXGRegisterRequest, null);
						}

						@Override
						public void onFail(Object data, int errCode,
								String msg) {
							Log.e("TPush", "注册失败，错误码："
									+ errCode + ",错误信息：" + msg);

							RecordXGRegisterRequest recordXGRegisterRequest = new RecordXGRegisterRequest(
									myself.getId(),
									PushUtil.getTencentXGToken(), 0, "",
									"0");
							RequestApiData.getInstance().recordXGRegister(
									recordXGRegisterRequest, null);

						}
					});

			// 启动信鸽服务
			Intent service = new Intent(ctx, XGPushService.class);
			ctx.startService(service);
			if (LogUtils.DEBUG) {
				LogUtils.e("XGPush", "TencentXGStart " + myself.getId());
			}
		}
	}

	public static void JPushStart() {
	}

	/**
	 * Reads whatever token XGPushConfig holds for the application context at the moment of the
	 * call.
	 */
	public static String getTencentXGToken() {
		return XGPushConfig.getToken(YYApplication.getInstance());
	}

}
