// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves; a billing stand-in: WeChat is never present, so nothing is paid: the WeChat API.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/**
	 * WeChat's sendReq takes any BaseReq, not only a PayReq.
	 */
	boolean sendReq(PayReq req);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
