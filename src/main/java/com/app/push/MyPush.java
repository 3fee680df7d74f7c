/*
 * Static push hooks. init passes the debug flag to the XG push config, using the application
 * instance as context, and the two lifecycle hooks do nothing.
 */
package com.app.push;

import android.app.Activity;

import com.app.YYApplication;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 推送入口: 信鸽的调试开关; 注册和上报token见PushUtil
 */
public class MyPush {

    public static void init(boolean debug) {
        XGPushConfig.enableDebug(YYApplication.getInstance(), debug);
    }

    /** 信鸽替身不显示通知, 界面回到前台时没有点击结果可取 */
    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }
}
