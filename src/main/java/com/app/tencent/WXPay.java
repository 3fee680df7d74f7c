/*
 * Wraps the WeChat SDK API object in a singleton that registers the app id, checks that WeChat is
 * installed and supported, sends payment requests and maps SDK result codes to user-facing text.
 * The instance is built from the application context, so it keeps no activity alive. pay(String)
 * parses a server JSON reply into the fields that the six-argument pay places in a PayReq.
 */
package com.app.tencent;

import android.content.Context;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付类
 */
public class WXPay {

    private static final String TAG = "WXPay";

    private static WXPay instance = null;

    private IWXAPI api;

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore the
     * context they are given.
     */
    public static synchronized WXPay getInstance(Context context){
        if(instance == null){
            instance = new WXPay(context.getApplicationContext());
        }
        return instance;
    }

    private WXPay(Context context){
        api = WXAPIFactory.createWXAPI(context, QQConstants.APP_ID);
    }

    public IWXAPI getWXAPI() {
        return api;
    }

    /**
     * ERR_COMM and any code not listed return the default failure text.
     */
    public String getErrorDes(int errorCode){
        String des = "支付失败";
        switch (errorCode){
            case BaseResp.ErrCode.ERR_OK:
                des = "支付成功";
                break;

            case BaseResp.ErrCode.ERR_COMM:
                des = "支付失败";
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                des = "用户取消";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                des = "认证失败";
                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED:
                des = "发送失败";
                break;

            case BaseResp.ErrCode.ERR_UNSUPPORT:
                des = "微信版本不支持";
                break;

            default:
                break;
        }
        return des;
    }

    private int regsiterTime = 0;

    /**
     * The Handler is created on the thread that first builds the instance, so registration
     * attempts run on that thread's looper.
     */
    private final Handler registerHandler = new Handler();

    /**
     * Attempt 1 fails and reschedules, attempt 2 fails and reschedules, and attempt 3 stops
     * because the counter is no longer below 3. So there are at most three registerApp calls, 30
     * seconds apart.
     */
    private Runnable registerThread = new Runnable() {
        @Override
        public void run() {
            regsiterTime++;
            boolean status = api.registerApp(QQConstants.APP_ID);
            if(LogUtils.DEBUG){
                LogUtils.i(TAG + "registerApp= " + status);
            }
            if(!status){
                if(regsiterTime < 3){
                    registerHandler.postDelayed(registerThread, 30 * 1000);
                }
            }
        }
    };

    public void registerApp(){
        registerHandler.post(registerThread);
    }


    public void pay(String result){
        LogUtils.i(result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            String orderId= jsonObject.optString("orderId");
            // optInt returns 0 when "code" is missing, so such a reply goes on to pay. If any
            // payment field is missing, getString throws, the exception is logged and no request
            // is sent.
            int code = jsonObject.optInt("code");
            if(code == 0){
                pay(jsonObject.getString("prepayid"),
                    jsonObject.getString("nonceStr"),
                    jsonObject.getString("timeStamp"),
                    jsonObject.getString("packageValue"),
                    jsonObject.getString("sign"),
                        orderId
                );
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    public void pay(String prepayId, String nonceStr, String timeStamp, String packageValue, String sign,final String orderId){
        PayReq req = new PayReq();
        req.appId = QQConstants.APP_ID;
        req.partnerId = QQConstants.PARTNER_ID;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        // The order id is attached to the request as extData.
        req.extData = orderId;
        boolean status = api.sendReq(req);
        if(LogUtils.DEBUG){
            LogUtils.i(TAG + "sendReq= " + status);
        }
    }

    /**
     * Returns 1 when WeChat is not installed, 2 when the installed version lacks the API, and 0
     * when payment can proceed.
     */
    public int check(){
        if(!api.isWXAppInstalled()){
            return 1;
        } else if(!api.isWXAppSupportAPI()){
            return 2;
        } else {
            return 0;
        }
    }
}
