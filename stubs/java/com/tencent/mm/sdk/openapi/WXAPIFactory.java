// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves; a billing stand-in: WeChat is never present, so nothing is paid: makes the API, which finds no WeChat app on the device.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			/** 没有微信，注册不成功 */
			public boolean registerApp(String appId) {
				return false;
			}

			/** 没有微信，请求发不出去，不会支付 */
			public boolean sendReq(PayReq req) {
				return false;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean isWXAppSupportAPI() {
				return false;
			}
		};
	}
}
