// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves; a billing stand-in: WeChat is never present, so nothing is paid: a pay request.
package com.tencent.mm.sdk.modelpay;

/**
 * WeChat's PayReq extends BaseReq; this one extends nothing.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;
}
