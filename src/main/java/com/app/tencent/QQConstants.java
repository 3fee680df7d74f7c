package com.app.tencent;

/**
 * 微信支付的应用id和商户号, 由YYApplication按包名设置
 */
public class QQConstants {
    /** 应用id */
    public static String APP_ID = "";
    /** 商户号 */
    public static String PARTNER_ID = "";
}
