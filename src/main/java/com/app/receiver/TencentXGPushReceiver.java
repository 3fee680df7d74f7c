/*
 * Receives pass-through messages from the Tencent XG push service and turns them into PushMsg
 * objects for ShowNotification.bindPushInfo. The custom content JSON is parsed as Push. If it
 * carries a push id, the full PushMsg is fetched from the server; otherwise a link-type message is
 * built locally from its title, text and URL. Each stage reports a numbered step through recoder,
 * together with the user id, XG token, push id and a foreground flag. The registration, tag and
 * click callbacks are left empty.
 */
package com.app.receiver;

import android.content.Context;

import com.app.api.RequestApiData;
import com.app.model.MsgBox;
import com.app.model.Push;
import com.app.model.PushMsg;
import com.app.model.request.GetPushMsgRequest;
import com.app.model.request.RecordXGRegisterRequest;
import com.app.push.PushUtil;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.yy.util.LogUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

/**
 * 推送消息到通知栏
 */
public class TencentXGPushReceiver extends XGPushBaseReceiver {

    /**
     * Log tag for XG push handling.
     */
    public static final String TAG = "XGPush";

    // 反注册的回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    // 注册的回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    // 消息透传的回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Built only for the debug log below.
        String title = "收到消息:" + message.toString();

        if(LogUtils.DEBUG){
            LogUtils.d("TAG", title);
        }
        String jsonStr = message.getCustomContent();
        // "0" when the app is in the foreground and "1" otherwise. It is fixed at receipt, while
        // the request below reads the foreground state again, so the two can differ.
        String background = "";
        if (Tools.isRunningForeground()) {
            background = "0";
        } else {
            background = "1";
        }
        if (!StringUtils.isEmpty(jsonStr)) {
            // Step codes as used here: 2 content received, 3 push id found, 4 server returned a
            // PushMsg, 5 request failed or returned something else, 6 empty or unparseable
            // content, 7 local link push handed off.
            recoder(2, "", background);
            try {
                Gson gson = new Gson();
                // Gson returns null for a JSON null, which takes the step 6 branch below.
                Push pushMessage = gson.fromJson(jsonStr, Push.class);
                if (pushMessage != null) {
                    final String pushMsgId = pushMessage.getPushMsgId();
                    if (!StringUtils.isEmpty(pushMsgId)) {
                        recoder(3, pushMsgId, background);
                        final String finalBackground = background;
                        // The first argument uses the same 0/1 meaning as background, but
                        // recomputed at request time; the third is an empty string.
                        GetPushMsgRequest request = new GetPushMsgRequest(Tools.isRunningForeground() ? 0 : 1,
                                pushMsgId, "");
                        RequestApiData.getInstance().getPushMsg(request, PushMsg.class,
                                new NewHttpResponeCallBack.SimpleImpl() {

                                    @Override
                                    public void onSuccess(String apiName, Object responeObj) {
                                        YYPreferences pref = YYPreferences.getInstance();
                                        boolean pushOpen = pref.isOpenLoopPush();
                                        if (pushOpen) {

                                        }
                                        // Only a PushMsg response is passed on; anything else is
                                        // recorded as step 5.
                                        if (responeObj instanceof PushMsg) {
                                            recoder(4, pushMsgId, finalBackground);
                                            PushMsg pushMessage = (PushMsg) responeObj;
                                            MsgBox msgBox = pushMessage.getMsgBox();
                                            if(msgBox != null){
                                                if(Tools.isRunningForeground()){
                                                }
                                            }
                                            ShowNotification.bindPushInfo(pushMessage);
                                        }else{
                                            recoder(5, pushMsgId, finalBackground);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String apiName, Throwable excepiton,
                                            int errorNo, String strMsg) {
                                        recoder(5, pushMsgId, finalBackground);
                                    }
                                });
                    } else {
                        //服务端没有返回pushMsgId时，按打开链接的推送弹出通知
                        String pushTitle = pushMessage.getTitle();
                        String content = pushMessage.getText();
                        String pushUrl = pushMessage.getUrl();
                        PushMsg pushMsg = new PushMsg();
                        pushMsg.setTitle(pushTitle);
                        pushMsg.setText(content);
                        pushMsg.setUrl(pushUrl);
                        // Type 3 makes bindPushInfo show a link notification, but only while the
                        // app is in the background and the switch is on.
                        pushMsg.setType(3);

                        ShowNotification.bindPushInfo(pushMsg);
                        // Step 7 is recorded with the push id as received, which is empty or null
                        // on this path.
                        recoder(7, pushMsgId, background);
                    }
                } else {
                    // 解析失败时记录日志
                    recoder(6, "", background);
                }
            } catch (Exception e) {
                // Any exception thrown while parsing or starting the request is recorded as step
                // 6.
                LogUtils.e(e);
                // 解析失败时记录日志
                recoder(6, "", background);
            }
        }else{
            // 内容为空时记录日志
            recoder(6, "", background);
        }
    }

    // 通知被点击调用
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }

    // 通知显示调用
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * Sends one record request per call and passes a null callback, so the result is ignored. A
     * single push can send up to three records, for example steps 2, 3 and 4.
     */
    private void recoder(int type, String pushId, String background) {
        YYPreferences pref = YYPreferences.getInstance();
        String user_id = pref.getUserId();
        RecordXGRegisterRequest recordRegisterRequest = new RecordXGRegisterRequest(
                user_id, PushUtil.getTencentXGToken(), type, pushId, background);
        RequestApiData.getInstance().recordXGRegister(recordRegisterRequest, null);
    }

}
